/*
 * Sends goods-management and store requests and turns each JSON reply into the HttpResult payload
 * type chosen by the request's tag. A caller picks a tag constant and calls sendGet or sendPost,
 * which start the loading indicator and pass the tag, URL, parameters and headers to the inherited
 * excutGet or excutPost. Replies arrive in onResponse, failures in onFailure and lost connectivity
 * in onNotnet. All three stop the loading indicator and notify the inherited lisener when one is
 * set.
 */
package com.quadevan.hotel.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.entity.ClassifiEntity;
import com.quadevan.hotel.entity.GoodsInfoEntity;
import com.quadevan.hotel.entity.GoodsManageEntity;
import com.quadevan.hotel.entity.StoreEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ShopManageMode extends BaseModel {
    /**
     * Request tags 10 to 16, each selecting the payload type onResponse decodes. They only need to
     * be distinct within this class, since only this class's onResponse compares them.
     */
    public static final int DO_ADD_GOODS = 10;
    public static final int GET_ALL_TYPES = 11;
    public static final int GET_MY_GOODSLIST = 12;
    public static final int DO_UPDATA_GOODSTATE = 13;
    public static final int GET_GOODS_DETAILS = 14;
    public static final int DO_UPDATA_GOODS = 15;
    public static final int GET_SHOP_MYINFO = 16;

    public ShopManageMode(Context context) {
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

    @Override
    protected void onResponse(int tag, String result) {
        // The raw reply is logged before parsing, so a body that fails to decode still shows up in
        // the log.
        LogUtil.v("TAG-RES=", result);
        stopLoading();
        HttpResult respon;
        // An unmatched tag falls through every branch: loading is already stopped, but the
        // listener hears nothing.
        if (DO_ADD_GOODS == tag) {

            // The anonymous TypeToken subclass keeps the full generic type despite erasure, so
            // Gson can build nested payloads. Object leaves data as Gson's generic maps, lists and
            // primitives rather than an entity, as for the other two update tags.
            Type type = new TypeToken<HttpResult<Object>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            // A null parse result is dropped silently, with neither onSuccess nor onError called.
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        } else if (GET_ALL_TYPES == tag) {
            Type type = new TypeToken<HttpResult<List<ClassifiEntity>>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }else if (GET_MY_GOODSLIST == tag) {
            // Example: GET_ALL_TYPES (11) decodes data as a list of ClassifiEntity, while
            // GET_MY_GOODSLIST (12) expects a single GoodsManageEntity object.
            Type type = new TypeToken<HttpResult<GoodsManageEntity>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }else if (DO_UPDATA_GOODSTATE == tag) {

            Type type = new TypeToken<HttpResult<Object>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }else if (GET_GOODS_DETAILS == tag) {
            Type type = new TypeToken<HttpResult<GoodsInfoEntity>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }else if (DO_UPDATA_GOODS == tag) {
            Type type = new TypeToken<HttpResult<Object>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }else if (GET_SHOP_MYINFO == tag) {
            Type type = new TypeToken<HttpResult<StoreEntity>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }
    }

    @Override
    protected void onFailure(int tag, Exception error) {
        stopLoading();
        if (lisener != null)
            lisener.onError(error, tag);
    }

    @Override
    protected void onNotnet() {
        // No tag reaches the listener here, so it cannot tell which request lacked a network.
        stopLoading();
        if (lisener != null)
            lisener.onNet();
    }
}
