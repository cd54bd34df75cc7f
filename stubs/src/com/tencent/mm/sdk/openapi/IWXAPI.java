// Stand-in for the WeChat SDK (billing service, not rebuilt): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Reads an answer out of the intent WeChat started the app's entry activity with and gives it to handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
