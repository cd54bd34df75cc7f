/*
 * Sends the VIP-area requests and decodes each JSON reply into the HttpResult payload type
 * selected by the request tag. These cover commodity lists, addresses, orders, and VIP user and
 * commodity management. Callers pick a tag constant and one of the send methods, which start the
 * loading indicator and pass the tag, URL and data to the inherited excutGet, excutPost or
 * excutPostJson. onResponse switches on the tag to choose the Gson type and hands the result to
 * lisener. onFailure and onNotnet stop loading and report errors or lost connectivity.
 */
package com.quadevan.hotel.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageBean;
import com.quadevan.hotel.bean.OrderBean;
import com.quadevan.hotel.entity.AddresslistEntity;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.entity.VipUserBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipModel extends BaseModel {
    /**
     * Tags 1 to 10 cover area, commodity, address and order requests. They overlap the numbering
     * of the other models, which is harmless because only this class's onResponse compares them.
     */
    public static final int GET_VIP_AREA = 1;
    public static final int GET_VIP_COMMODITY_LIST = 2;
    public static final int GET_ADDRESS_LIST = 3;
    public static final int POST_CREATE_ORDER = 4;
    public static final int POST_ORDER_LIST = 5;
    public static final int POST_ORDER_CANCEL = 6;
    public static final int POST_ORDER_COMPLETE = 7;
    public static final int POST_ORDER_DEL = 8;
    public static final int POST_ORDER_DETAIL = 9;
    public static final int POST_ORDER_SEND = 10;

    /**
     * Tags 11 to 19 cover VIP user and commodity management plus two further order requests. Every
     * tag from 1 to 19 has its own case in onResponse.
     */
    public static final int VIP_USER_LIST = 11;
    public static final int VIP_USER_DEL = 12;
    public static final int VIP_USER_CHANGE_PWD = 13;
    public static final int VIP_USER_ADD = 14;
    public static final int VIP_COMMODITY_MAN_LIST = 15;
    public static final int VIP_COMMODITY_ADD = 16;
    public static final int VIP_COMMODITY_DEL = 17;
    public static final int VIP_ORDER_TH = 18;
    public static final int VIP_ORDER_NUMBER = 19;

    public VipModel(Context context) {
        super(context);
    }
    /**
     * Accepts Map arguments but casts them to HashMap for excutGet. Any non-null parms or header
     * must therefore really be a HashMap, or a ClassCastException is thrown; null passes the cast
     * unchanged.
     */
    public void sendGet(int tag, String url, Map<String, String> parms, Map<String, String> header) {
        startLoading(true);
        excutGet(tag, url, (HashMap<String, String>) parms, (HashMap<String, String>) header);

    }

    /**
     * Header-less GET that calls the three-argument excutGet.
     */
    public void sendGet(int tag, String url, HashMap<String, String> parms) {
        startLoading(true);
        excutGet(tag, url, parms);

    }
    /**
     * The same HashMap cast rule as the Map-based sendGet applies to parms and header.
     */
    public void sendPost(int tag, String url, Map<String, String> parms, Map<String, String> header) {
        startLoading(true);
        excutPost(tag, url, (HashMap<String, String>) parms, (HashMap<String, String>) header);

    }
    /**
     * Posts a pre-built JSON string as the body instead of form parameters. The tag is passed on
     * exactly as in the other send methods.
     */
    public void sendPostJson(int tag, String url, String json, HashMap<String, String> header) {
        startLoading(true);
        excutPostJson(tag, url, json,header);

    }

    @Override
    protected void onResponse(int tag, String result) {
        // Logs the raw reply, then stops loading before parsing, so the indicator is cleared even
        // when no case matches.
        LogUtil.v("TAG-RES=", result);
        stopLoading();
        HttpResult respon;
        // Each case has its own braces so every branch can declare its own local named type.
        switch (tag) {
            case GET_VIP_COMMODITY_LIST: {
                // GET_VIP_COMMODITY_LIST (2) and VIP_COMMODITY_MAN_LIST (15) decode the same
                // BaseEntity of CommodityBean, so one listener handler can read both lists.
                Type type = new TypeToken<HttpResult<BaseEntity<CommodityBean>>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                // A null parse result skips the listener entirely and is not reported as an error.
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case GET_VIP_AREA: {
                // GET_VIP_AREA (1) expects data to be a bare JSON array of VipUserBean.
                // VIP_USER_LIST (11), by contrast, wraps the same bean in BaseEntity.
                Type type = new TypeToken<HttpResult<List<VipUserBean>>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case GET_ADDRESS_LIST: {
                // Address replies decode as one AddresslistEntity object rather than a list.
                Type type = new TypeToken<HttpResult<AddresslistEntity>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case POST_CREATE_ORDER: {
                // Creating an order returns data as a String. So do cancel, complete, delete and
                // send; the user add, delete and password change; the commodity add and delete;
                // and VIP_ORDER_TH.
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case POST_ORDER_LIST: {

                // The order list uses BaseEntity of OrderBean, while POST_ORDER_DETAIL (9) decodes
                // a single OrderBean, so the two need different listener handling.
                Type type = new TypeToken<HttpResult<BaseEntity<OrderBean>>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case POST_ORDER_CANCEL: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case POST_ORDER_COMPLETE: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case POST_ORDER_DEL: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case POST_ORDER_DETAIL: {
                Type type = new TypeToken<HttpResult<OrderBean>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case POST_ORDER_SEND: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case VIP_USER_LIST: {
                Type type = new TypeToken<HttpResult<BaseEntity<VipUserBean>>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case VIP_USER_DEL: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case VIP_USER_CHANGE_PWD: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case VIP_USER_ADD: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case VIP_COMMODITY_MAN_LIST: {
                Type type = new TypeToken<HttpResult<BaseEntity<CommodityBean>>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case VIP_COMMODITY_ADD: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case VIP_COMMODITY_DEL: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case VIP_ORDER_TH: {
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            case VIP_ORDER_NUMBER: {
                // VIP_ORDER_NUMBER (19) is the only tag that decodes a MessageBean.
                Type type = new TypeToken<HttpResult<MessageBean>>() {
                }.getType();
                respon = GsonUtils.getInstance().gsonJson(result, type);
                if (lisener != null && respon != null)
                    lisener.onSuccess(respon, tag);
                break;
            }
            // A tag outside 1 to 19 produces no listener callback, though loading was already
            // stopped.
            default:
                break;
        }
    }

    @Override
    protected void onFailure(int tag, Exception error) {
        // Stops loading and forwards the exception with its tag, so the listener can tell which
        // request failed.
        stopLoading();
        if (lisener != null)
            lisener.onError(error, tag);
    }

    @Override
    protected void onNotnet() {
        // Lost connectivity is reported through onNet without a tag.
        stopLoading();
        if (lisener != null)
            lisener.onNet();
    }
}
