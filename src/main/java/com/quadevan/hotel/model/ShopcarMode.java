/*
 * Sends shopping-cart requests and decodes each JSON reply into the HttpResult type picked by the
 * request tag. sendGet and sendPost start the loading indicator and pass the tag on to the
 * inherited excutGet or excutPost. onResponse, onFailure and onNotnet stop the indicator and
 * notify lisener when one is set.
 */
package com.quadevan.hotel.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.entity.CarlistEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ShopcarMode extends BaseModel {
    /**
     * Tags 10 to 14 reuse numbers from the other models. That causes no clash, since they are
     * compared only in this class's onResponse.
     */
    public static final int DO_ADD_SHOPCAR = 10;
    public static final int DO_UPDATA_SHOPCAR = 11;
    public static final int DO_DEL_SHOPCAR = 12;
    public static final int GET_LIST_SHOPCAR = 13;
    public static final int DO_CHEACK_GOODS = 14;

    public ShopcarMode(Context context) {
        super(context);
    }
    public void sendGet(int tag, String url, HashMap<String, String> parms, HashMap<String, String> header) {
        startLoading(true);
        excutGet(tag, url, parms,header);

    }
    public void sendPost(int tag, String url, HashMap<String, String> parms, HashMap<String, String> header) {
        startLoading(true);
        excutPost(tag, url, parms,header);

    }
    /**
     * Same as the four-argument sendPost, except isload is handed to startLoading. A caller can
     * pass false to post without the normal loading indicator, while the callbacks still call
     * stopLoading.
     */
    public void sendPost(int tag, String url, HashMap<String, String> parms, HashMap<String, String> header,boolean isload) {
        startLoading(isload);
        excutPost(tag, url, parms,header);

    }
    @Override
    protected void onResponse(int tag, String result) {
        LogUtil.v("TAG-RES=", result);
        stopLoading();
        HttpResult respon;
        // Add, update and delete each decode data as a String. Only GET_LIST_SHOPCAR (13) yields a
        // list of CarlistEntity, and DO_CHEACK_GOODS (14) leaves data as Gson's generic Object.
        if (DO_ADD_SHOPCAR == tag) {
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            // If parsing yields null, no listener callback fires at all.
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }  else if (DO_UPDATA_SHOPCAR == tag) {
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        } else if (DO_DEL_SHOPCAR == tag) {

            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        } else if (GET_LIST_SHOPCAR == tag) {
            Type type = new TypeToken<HttpResult<List<CarlistEntity>>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }else if (DO_CHEACK_GOODS == tag) {
            Type type = new TypeToken<HttpResult<Object>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }
    }

    @Override
    protected void onFailure(int tag, Exception error) {
        // Stops loading, then passes the exception and the request's tag to the listener so it can
        // tell which call failed.
        stopLoading();
        if (lisener != null)
            lisener.onError(error, tag);
    }

    @Override
    protected void onNotnet() {
        stopLoading();
        if (lisener != null)
            lisener.onNet();
    }
}
