package com.common.myapplibrary.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

    private static GsonUtils instance;
    private static final Gson gson = new Gson();

    public static GsonUtils getInstance() {
        if (instance == null) {
            instance = new GsonUtils();
        }
        return instance;
    }

    /**
     * The JSON read as the given type, or null when it cannot be read.
     */
    public static <T> T gsonJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A JSON array read as a list of cls.
     */
    public static <T> List<T> gsonToList(String json, Class<T> cls) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String gsonToString(Object object) {
        return gson.toJson(object);
    }
}
