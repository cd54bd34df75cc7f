/*
 * Sends address requests through the inherited BaseModel GET and POST helpers and turns each JSON
 * reply into a typed HttpResult for the listener. Each send raises the loading indicator, and
 * onResponse, onFailure and onNotnet each call stopLoading before the listener hears anything. The
 * int tag passed to sendGet or sendPost is what onResponse tests to pick a parse type, so callers
 * should pass one of the constants below. Parsed replies go to lisener.onSuccess with their tag,
 * failures to onError with the tag, and a missing network to onNet.
 */
package com.quadevan.hotel.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.entity.AddresslistEntity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AddressMode extends BaseModel {
    /**
     * These values are only compared inside this class, and the other models reuse 10 onward for
     * unrelated requests, so a tag means nothing apart from the model that issued it.
     */
    public static final int DO_ADD_ADDRESS = 10;// 添加地址
    public static final int GET_SEARCH_ADDRESS = 11;// 获取指定用户的所有地址
    public static final int GET_SEARCH_ADDRESSDETAILS = 12;// 获取指定地址
    public static final int GET_SEARCH_ADDRESSDEF = 13;// 查找用户的默认地址
    public static final int DO_SET_ADDRESSDEF = 14;//设置为默认地址
    public static final int DO_DEL_ADDRESS = 15;//删除地址

    public AddressMode(Context mContext) {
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
        // The raw body is logged before any parsing, so a reply that later parses to null still
        // leaves a trace.
        LogUtil.v("TAG-RES=", result);
        stopLoading();
        //添加地址
        if (DO_ADD_ADDRESS== tag) {
            // The anonymous TypeToken subclass keeps the full generic type HttpResult<String> at
            // runtime, which a plain HttpResult.class would lose to erasure.
            Type type = new TypeToken<HttpResult<String>>(){}.getType();
            HttpResult<String> info = GsonUtils.getInstance().gsonJson(result,type);
            // When parsing yields null the listener gets no call at all, neither onSuccess nor
            // onError, so stopLoading above is the only effect.
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }
        //获取收获地址
        else if (GET_SEARCH_ADDRESS== tag) {
            Type type = new TypeToken<HttpResult<AddresslistEntity>>(){}.getType();
            HttpResult<AddresslistEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }
        //设置默认地址
        else if (DO_SET_ADDRESSDEF== tag) {
            Type type = new TypeToken<HttpResult<String>>(){}.getType();
            HttpResult<String> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }//删除地址
        else if (DO_DEL_ADDRESS== tag) {
            Type type = new TypeToken<HttpResult<String>>(){}.getType();
            HttpResult<String> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }

    }

    @Override
    protected void onFailure(int tag, Exception error) {
        stopLoading();
        if (lisener != null ) {
            lisener.onError( error, tag);
        }
    }

    @Override
    protected void onNotnet() {
        stopLoading();
        if (lisener != null ) {
            lisener.onNet();
        }
    }

}
