// Stand-in for the WeChat SDK (billing service, not rebuilt): makes the stand-in WeChat handle. That WeChat
// never takes money: every pay request is answered "cancelled" (errCode -2, not paid), delivered as WeChat does,
// by starting the app's <package>.wxapi.WXPayEntryActivity with the answer, which the entry activity reads
// through IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** The stand-in WeChat's API level: the first level that supports pay. */
    private static final int PAY_SUPPORTED_API = 0x22000001;
    private static final String EXTRA_TYPE = "stand_in_wx_resp_type";
    private static final String EXTRA_ERR_CODE = "stand_in_wx_resp_err_code";
    private static final String EXTRA_ERR_STR = "stand_in_wx_resp_err_str";
    private static final String EXTRA_TRANSACTION = "stand_in_wx_resp_transaction";
    private static final String EXTRA_PREPAY_ID = "stand_in_wx_resp_prepay_id";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context, appId);
    }

    private static class StandInWXAPI implements IWXAPI {
        private final Context context;
        private String appId;

        StandInWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, unlike the WeChat SDK, which reports whether the WeChat
            // app is installed on the device.
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            // A fixed value in this stub, whereas the WeChat SDK gives the API level of the
            // installed WeChat app.
            return PAY_SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only pay requests get an answer here; any other request gives false, where the
            // WeChat SDK would pass it on to WeChat.
            if (appId == null || !(req instanceof PayReq)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                Log.w("WXAPI", "no " + intent.getComponent().getClassName() + " to hand the pay answer to");
                return false;
            }
            intent.putExtra(EXTRA_TYPE, req.getType());
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            intent.putExtra(EXTRA_ERR_STR, "支付未完成");
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
