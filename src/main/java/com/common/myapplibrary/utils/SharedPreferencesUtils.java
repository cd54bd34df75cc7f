/*
 * Reads and writes typed values in one private SharedPreferences file, picking the getter or
 * putter by the runtime type of the value or the default. init stores the application context in a
 * static field, and every other method reads it through getSp. So init must run before any read,
 * write or clear, or getSp dereferences a null context.
 */
package com.common.myapplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in their own file. init(Context) is called once from the Application.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";
    private static Context context;

    public static void init(Context appContext) {
        // Keeping the application context, not the caller's, means the static field never holds an
        // activity.
        context = appContext.getApplicationContext();
    }

    private static SharedPreferences getSp() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value by its type: Boolean, Integer, Long, Float, otherwise its text.
     */
    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, such as a Double or a String, is stored as its toString text, and a
            // null value is passed on as a null string.
            editor.putString(key, object == null ? null : object.toString());
        }
        // commit finishes the write before returning.
        editor.commit();
    }

    /**
     * Reads the value with the type of the default.
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A String, null or other default reads a string. For example, a Double default of 1.5
        // returns the stored text or "1.5", not a Double.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void ClearData() {
        getSp().edit().clear().commit();
    }
}
