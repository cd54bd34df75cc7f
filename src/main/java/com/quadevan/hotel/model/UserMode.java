/*
 * Handles user and VIP account requests: server time, verification code, three login variants and
 * a VIP password change. Each send method starts the loading indicator and forwards the tag to the
 * inherited excutGet or excutPost. onResponse maps the tag to an HttpResult payload type, parses
 * the logged reply and passes it to lisener. onFailure and onNotnet stop loading and report errors
 * or lost connectivity.
 */
package com.quadevan.hotel.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.entity.CodeEntity;
import com.quadevan.hotel.entity.UserEntity;
import com.quadevan.hotel.entity.VipUserBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserMode extends BaseModel {
    /**
     * Tags run 10 to 15 but are not declared in numeric order: POST_URL_LOGIN is 12 and
     * POST_URL_CHANGE_VIP_PWD is 13.
     */
    public static final int GET_TIME = 10;
    public static final int GET_VERIFCODE = 11;
    public static final int POST_URL_CHANGE_VIP_PWD = 13;
    public static final int POST_URL_LOGIN = 12;
    public static final int POST_URL_LOGIN_VIP = 14;
    public static final int POST_URL_LOGIN_PWD = 15;

    public UserMode(Context context) {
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
        LogUtil.v("TAG-RES=", result);
        stopLoading();
        HttpResult respon;
        if (GET_TIME == tag) {
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            // A reply that parses to null is dropped without calling onSuccess or onError.
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        } else if (GET_VERIFCODE == tag) {
            // GET_VERIFCODE (11) decodes a CodeEntity, while GET_TIME (10) and the VIP password
            // change (13) keep data as a plain String.
            Type type = new TypeToken<HttpResult<CodeEntity>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }  else if (POST_URL_CHANGE_VIP_PWD == tag) {
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        } else if (POST_URL_LOGIN == tag) {
            // The login tags decode different shapes: POST_URL_LOGIN (12) into UserEntity,
            // POST_URL_LOGIN_PWD (15) into the nested UserEntity.UserBean, and POST_URL_LOGIN_VIP
            // (14) into a BaseEntity wrapping VipUserBean. A listener must therefore cast the data
            // according to the tag.
            Type type = new TypeToken<HttpResult<UserEntity>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        }
        else if (POST_URL_LOGIN_PWD == tag) {
            Type type = new TypeToken<HttpResult<UserEntity.UserBean>>() {
            }.getType();
            respon = GsonUtils.getInstance().gsonJson(result, type);
            if (lisener != null && respon != null)
                lisener.onSuccess(respon, tag);
        } else if (POST_URL_LOGIN_VIP == tag) {
            Type type = new TypeToken<HttpResult<BaseEntity<VipUserBean>>>() {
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
        // Stops loading and calls onNet, which carries no tag.
        stopLoading();
        if (lisener != null)
            lisener.onNet();
    }
}
