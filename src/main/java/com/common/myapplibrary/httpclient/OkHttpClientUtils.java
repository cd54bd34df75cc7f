/*
 * Sends GET and form-POST requests through a client with 30-second timeouts held in a static
 * field, adding the default api-version header and the stored user token to each request. sendGet
 * and sendPost check connectivity first and then map the reply onto HttpCallBack: a 200 passes the
 * body string, a 401 reports the remote-login error and broadcasts an exit intent, and any other
 * code reports an error naming that code. sendGetCallback and sendPostCallback skip both the
 * network check and the status mapping and hand the response straight to the raw OkHttp Callback.
 */
package com.common.myapplibrary.httpclient;

import android.content.Context;
import android.content.Intent;

import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToolNetwork;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Separate singleton from OkHttpManager: callbacks arrive on OkHttp's background thread, the
 * network check is the same ToolNetwork.isOpenNetwork, and GET requests carry no cache control.
 */
public class OkHttpClientUtils {

    /**
     * Static, and set only from the constructor, which getInstance runs once, so every call shares
     * this single client.
     */
    private static OkHttpClient mOkHttpClient;

    private static OkHttpClientUtils instance;

    /**
     * Used only to send the exit broadcast after a 401.
     */
    private Context context;

    private OkHttpClientUtils(Context context) {
        initClient();
        this.context = context;
    }

    /**
     * Double-checked lazy creation; the context from the first caller is kept in the static
     * instance from then on.
     */
    public static OkHttpClientUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (OkHttpClientUtils.class) {
                if (instance == null) {
                    instance = new OkHttpClientUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化okhttp
     */
    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        mOkHttpClient = builder.build();
    }

    /**
     * GET请求builder
     */
    private Request initGetBuilder(String tempurl, Map<String, String> parement, Map<String, String> headers) {
        // The map becomes a query string, for example {a=1, b=x y} gives url?a=1&b=x+y (the pair
        // order follows HashMap iteration). A null value is sent as the text null, an empty map
        // leaves a bare trailing ?, and a null map leaves the URL unchanged.
        if (parement != null) {
            Set<String> set = parement.keySet();
            StringBuilder sb = new StringBuilder();
            for (String s : set) {
                // Values are URL-encoded (UTF-8), keys go in as given; HashMap iteration decides
                // their order.
                try {
                    sb.append(s + "=" + URLEncoder.encode(String.valueOf(parement.get(s)), "UTF-8") + "&");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            String parements = sb.toString();
            // lastIndexOf cuts off the & that follows the last pair; the isEmpty check avoids
            // substring(0, -1), which would throw.
            tempurl = tempurl + "?" + (!parements.isEmpty() ? parements.substring(0, parements.lastIndexOf("&")) : "");
        }
        Request.Builder builder = new Request.Builder();
        builder.url(tempurl);
        // Caller headers replace the default api-version header, while the token header is added
        // in both cases.
        if (headers != null) {
            Set<String> set = headers.keySet();
            for (String s : set) {
                builder.addHeader(s, headers.get(s));
            }
        } else {
            builder.addHeader("api-version", "1");
        }
        // The token is read from shared preferences each time a request is built, so a changed
        // token applies to the next request; if none is stored, an empty token header is sent.
        builder.addHeader("token", (String) SharedPreferencesUtils.getParam("u_token", ""));
        return builder.build();
    }

    /**
     * POST请求builder
     */
    private Request initPostBuilder(String tempurl, Map<String, String> parement, Map<String, String> headers) {
        FormBody.Builder builder = new FormBody.Builder();
        if (parement != null) {
            Set<String> set = parement.keySet();
            for (String s : set) {
                // Values are added as given because FormBody does its own form encoding, unlike
                // the manual encoding in the GET path.
                builder.add(s, parement.get(s));
            }
        }
        Request.Builder builderType = new Request.Builder();
        builderType.url(tempurl);
        builderType.post(builder.build());
        if (headers != null) {
            Set<String> set = headers.keySet();
            for (String s : set) {
                builderType.addHeader(s, headers.get(s));
            }
        } else {
            builderType.addHeader("api-version", "1");
        }
        builderType.addHeader("token", (String) SharedPreferencesUtils.getParam("u_token", ""));
        return builderType.build();
    }

    /**
     * GET方式提交网络请求
     */
    public void sendGet(String url,  Map<String, String> parms, final HttpCallBack callBack) {
        // When offline, notNet is called at once on the caller's thread and no request is made.
        if (!ToolNetwork.isOpenNetwork()) {
            callBack.notNet();
            return;
        }
        Call call = mOkHttpClient.newCall(initGetBuilder(url, parms, null));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (200 == response.code()) {
                    // The whole body is read into a string on the worker thread before the
                    // callback runs.
                    callBack.onSuccess(response.body().string());
                } else if (response.code() == 401) {
                    // The callback receives the 401 error first; then the exit broadcast is sent
                    // from the same worker thread.
                    callBack.onError(new IOException("账号异地登录!"));
                    Intent intent = new Intent();
                    intent.setAction("com.quadevan.exit");
                    context.sendBroadcast(intent);
                } else {
                    callBack.onError(new IOException("请求错误code=" + response.code()));
                }
                LogUtil.e("ERROR-CODE===", response.code() + "====");
                // Closing releases the connection for every status code; after a 200 the body has
                // already been consumed by string().
                response.close();
            }
        });
    }

    /**
     * POST方式提交网络请求
     */
    public void sendPost(String url,  Map<String, String> parms, final HttpCallBack callBack) {
        if (!ToolNetwork.isOpenNetwork()) {
            callBack.notNet();
            return;
        }
        Call call = mOkHttpClient.newCall(initPostBuilder(url, parms, null));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (200 == response.code()) {
                    callBack.onSuccess(response.body().string());
                } else if (401 == response.code()) {
                    callBack.onError(new IOException("账号异地登录!"));
                    Intent intent = new Intent();
                    intent.setAction("com.quadevan.exit");
                    context.sendBroadcast(intent);
                } else {
                    callBack.onError(new IOException("请求错误code=" + response.code()));
                }
                LogUtil.e("ERROR-CODE===", response.code() + "====");
                response.close();
            }
        });
    }

    /**
     * GET请求Callback
     */
    public void sendGetCallback(String url, Map<String, String> parms, Callback callback) {
        // No connectivity check and no status mapping here; the given Callback gets the raw
        // response and is responsible for closing it.
        Call call = mOkHttpClient.newCall(initGetBuilder(url, parms, null));
        call.enqueue(callback);
    }

    /**
     * POST请求Callback
     */
    public void sendPostCallback(String url,  Map<String, String> parms, Callback callback) {
        Call call = mOkHttpClient.newCall(initPostBuilder(url, parms, null));
        call.enqueue(callback);
    }


}
