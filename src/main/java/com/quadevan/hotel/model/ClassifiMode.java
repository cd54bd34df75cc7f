/*
 * Requests the category list and a category banner through the BaseModel helpers, then parses the
 * JSON reply into a type chosen by the request tag. Loading is raised on send and lowered by each
 * of onResponse, onFailure and onNotnet before the listener is told. A non-null parse reaches
 * lisener.onSuccess with its tag, while a null parse reaches no callback.
 */
package com.quadevan.hotel.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.entity.ClassifiEntity;
import com.quadevan.hotel.entity.HeadImageEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ClassifiMode extends BaseModel {
    public static final int GET_ALL_TYPES = 10;// 分类
    public static final int GET_CLASS_BANNER = 11;//分类-广告swiper

    public ClassifiMode(Context mContext) {
        super(mContext);
    }

    public void sendGet(int tag, String url, HashMap<String, String> parms,
                        HashMap<String, String> headers) {
        startLoading(true);
        excutGet(tag, url, parms, headers);
    }

    public void sendPost(int tag, String url, HashMap<String, String> parms,
                         HashMap<String, String> headers) {
        startLoading(true);
        excutPost(tag, url, parms, headers);
    }

    @Override
    protected void onResponse(int tag, String result) {
        LogUtil.v("TAG-RES=", result);
        stopLoading();
        if (GET_ALL_TYPES == tag) {
            // GET_ALL_TYPES expects the payload to be a JSON array, so it is read as a List of
            // ClassifiEntity inside HttpResult; the TypeToken subclass keeps that nested generic
            // type at runtime.
            Type type = new TypeToken<HttpResult<List<ClassifiEntity>>>(){}.getType();
            HttpResult<List<ClassifiEntity>> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_CLASS_BANNER==tag){
            Type type = new TypeToken<HttpResult<HeadImageEntity>>(){}.getType();
            HttpResult<HeadImageEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }
    }

    @Override
    protected void onFailure(int tag, Exception error) {
        stopLoading();
        if (lisener != null) {
            lisener.onError(error, tag);
        }
    }

    @Override
    protected void onNotnet() {
        stopLoading();
        if (lisener != null) {
            lisener.onNet();
        }
    }
}
