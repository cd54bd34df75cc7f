/*
 * Receives WeChat result intents, both on first start and on reuse through onNewIntent, and passes
 * them to the WXPay singleton's API, which dispatches them to onResp. A pay response's error code
 * goes to WXPay.onResp. Any response, or an intent that is not handled or arrives while no WXPay
 * instance exists, closes the activity.
 */
package com.quadevan.hotel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.myapplibrary.payment.weixin.WXPay;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this screen with the answer to a pay request; the answer goes on to the pending
 * WXPay callback and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXPay wxPay = WXPay.getInstance();
        if (wxPay == null || !wxPay.getWXApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPay.getInstance().onResp(resp.errCode);
        }
        finish();
    }
}
