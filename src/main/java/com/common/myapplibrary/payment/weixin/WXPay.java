/*
 * Turns a JSON payment string into a WeChat SDK pay request and reports the outcome through a
 * callback. getInstance(context, appid) creates one shared instance and registers the app id with
 * the SDK API. Later calls to either getInstance return that same instance and ignore any new
 * arguments, and the no-argument form returns null until the two-argument form has run. doPay
 * stores the callback, checks the WeChat install and version, validates the JSON, then sends the
 * request. A result code later passed to onResp is reported to the stored callback, which is then
 * cleared.
 */
package com.common.myapplibrary.payment.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPay {
    /**
     * Error codes passed to WXPayResultCallBack.onError so callers can tell the three failure
     * kinds apart.
     */
    public static final int NO_OR_LOW_WX = 0x01;         // 未安装微信或微信版本过低
    public static final int ERROR_PAY_PARAM = 0x02;         //错误的支付请求参数
    public static final int ERROR_PAY = 0x03;         //支付失败

    private IWXAPI mWXApi;


    private String mPayParam;
    private WXPayResultCallBack mCallback;
    private static WXPay mWXPay;

    private WXPay(Context context, String wx_appid) {
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(wx_appid);
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    public static WXPay getInstance(Context context, String wx_appid) {
        if (mWXPay == null) {
            mWXPay = new WXPay(context, wx_appid);
        }

        return mWXPay;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    /**
     * Each failure path calls onError once and returns before sendReq.
     */
    public void doPay(String pay_param, WXPayResultCallBack callBack) {
        mPayParam = pay_param;
        this.mCallback = callBack;

        if (!check()) {
            if (mCallback != null) {
                mCallback.onError(NO_OR_LOW_WX);
            }
            return;
        }

        JSONObject json = null;

        try {
            json = new JSONObject(mPayParam);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallback != null) {
                mCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }

        // All seven keys must be non-empty. optString yields an empty string for a missing key, so
        // a missing key and an empty value both end in ERROR_PAY_PARAM.
        if (TextUtils.isEmpty(json.optString("appid")) || TextUtils.isEmpty(json.optString("partnerid")) || TextUtils.isEmpty(json.optString("prepayid"))
                || TextUtils.isEmpty(json.optString("package")) || TextUtils.isEmpty(json.optString("noncestr")) || TextUtils.isEmpty(json.optString("timestamp"))
                || TextUtils.isEmpty(json.optString("sign"))) {
            if (mCallback != null) {
                mCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }

        PayReq req = new PayReq();
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.packageValue = json.optString("package");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.sign = json.optString("sign");

        mWXApi.sendReq(req);
    }

    /**
     * Codes 0, -1 and -2 map to success, failure and cancel. Any other code invokes nothing, yet
     * the callback is still cleared, so one payment reports at most once.
     */
    public void onResp(int errCode) {
        if (mCallback == null) {
            return;
        }

        if (errCode == 0) {
            mCallback.onSuccess();
        } else if (errCode == -1) {
            mCallback.onError(ERROR_PAY);
        } else if (errCode == -2) {
            mCallback.onCancel();
        }
        mCallback = null;
    }

    // 检查是否安装微信以及微信版本是否支持支付
    private boolean check() {
        // Passes only when WeChat is installed and its reported support level is at least the
        // fixed threshold; otherwise doPay reports NO_OR_LOW_WX.
        return mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= 570425345;
    }

    public interface WXPayResultCallBack {

        /**
         * 支付失败
         *
         * @param errCode 支付失败错误码
         */
        void onError(int errCode);

        /**
         * 支付取消
         */
        void onCancel();

        /**
         * 支付成功
         */
        void onSuccess();
    }
}
