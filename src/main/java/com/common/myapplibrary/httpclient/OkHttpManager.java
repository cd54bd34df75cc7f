/*
 * Singleton HTTP client used by BaseModel: executGet, executPost and executPostJson check
 * connectivity, build a request with either the caller's headers or a default api-version header,
 * add the stored token, and enqueue it. Every outcome goes through succeed, faild or noNet, which
 * post the HttpCallBack call to the main looper, so callers can update the UI directly. A 200
 * delivers the body string, a 401 delivers the remote-login error and broadcasts an exit intent,
 * and other codes deliver an error naming the code. GET requests also carry a max-stale cache
 * control taken from cacheTime.
 */
package com.common.myapplibrary.httpclient;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToolNetwork;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http请求的工具类
 */
public class OkHttpManager {
    private static OkHttpManager okHttpManager;
    private OkHttpClient mOkHttpClient;
    private Handler mHandler;
    /**
     * In seconds: 60 * 60 * 24 * 5 = 432000, which is five days. It is read each time a GET
     * request is built, so setCacheTime affects only later requests.
     */
    private int cacheTime = 60 * 60 * 24 * 5;

    private Context context;

    private OkHttpManager(Context context) {
        initOkhttp(context);
        this.context = context;
        // Handler bound to the main looper; succeed, faild and noNet post through it.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpManager getInstance(Context context) {
        if (okHttpManager == null) {
            synchronized (OkHttpManager.class) {
                if (okHttpManager == null) {
                    okHttpManager = new OkHttpManager(context);
                }
            }
        }
        return okHttpManager;
    }

    private void initOkhttp(Context context) {
        final Cache cache = new Cache(new File(context.getFilesDir().getAbsolutePath()), 1024 * 1024 * 20);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        mOkHttpClient = builder.build();
    }

    /**
     * 设置缓存时间
     *
     * @param cacheTime 缓存时间
     */
    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * get请求Builder
     */
    private Request dogetArguBuilder(String tempurl, HashMap<String, String> parement, HashMap<String, String> headers) {
        // Values are URL-encoded with UTF-8 and keys are added as given, in HashMap iteration
        // order. An empty map gives a URL ending in a bare ?, and a null map leaves the URL
        // unchanged.
        if (parement != null) {
            Set<String> set = parement.keySet();
            StringBuilder sb = new StringBuilder();
            for (String s : set) {
                try {
                    sb.append(s + "=" + URLEncoder.encode(String.valueOf(parement.get(s)), "UTF-8") + "&");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            String parements = sb.toString();
            // TextUtils.isEmpty guards the substring: with no pairs, lastIndexOf would return -1
            // and substring(0, -1) would throw.
            tempurl = tempurl + "?" + ((!TextUtils.isEmpty(parements)) ? parements.substring(0, parements.lastIndexOf("&")) : "");
        }
        Request.Builder builder = new Request.Builder();
        // max-stale of cacheTime seconds tells the cache layer it may accept a stored response up
        // to that long past its expiry.
        builder.cacheControl(new CacheControl.Builder().maxStale(cacheTime, TimeUnit.SECONDS).build());
        builder.url(tempurl);
        // Caller headers replace the default api-version header; the token is added either way.
        if (headers != null) {
            Set<String> set = headers.keySet();
            for (String s : set) {
                builder.addHeader(s, headers.get(s));
            }
        } else {
            builder.addHeader("api-version", "1");
        }
        // Read from shared preferences for every request, with an empty string when no token is
        // stored.
        builder.addHeader("token", (String)SharedPreferencesUtils.getParam("u_token", ""));
        return builder.build();
    }

    /**
     * post请求Builder
     */
    private Request dopostArguBuilder(String tempurl, HashMap<String, String> parement, HashMap<String, String> headers) {
        FormBody.Builder builder = new FormBody.Builder();
        if (parement != null) {
            Set<String> set = parement.keySet();
            for (String s : set) {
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
        builderType.addHeader("token", (String)SharedPreferencesUtils.getParam("u_token", ""));
        return builderType.build();
    }

    /**
     * post请求Json传值
     */
    private Request dopostJsonArguBuilder(String tempurl, String json, HashMap<String, String> headers) {
        // The JSON string is sent unchanged as the body, with a UTF-8 JSON content type.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody rewuestbody = RequestBody.create(JSON, json);
        Request.Builder builderType = new Request.Builder();
        builderType.url(tempurl);
        builderType.post(rewuestbody);
        if (headers != null) {
            Set<String> set = headers.keySet();
            for (String s : set) {
                builderType.addHeader(s, headers.get(s));
            }
        } else {
            builderType.addHeader("api-version", "1");
        }
        builderType.addHeader("token", (String)SharedPreferencesUtils.getParam("u_token", ""));
        return builderType.build();
    }

    /**
     * 执行请求
     */
    private Call doGetRequst(String tempurl, HashMap<String, String> parement, HashMap<String, String> headers, final HttpCallBack back) {
        // The returned Call is discarded by executGet.
        Call call = mOkHttpClient.newCall(dogetArguBuilder(tempurl, parement, headers));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                faild(e, back);
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The body is read on the worker thread, and only the finished string is passed to
                // the main thread.
                if (200 == response.code()) {
                    succeed(response.body().string(), back);
                } else if (response.code() == 401) {
                    // BaseModel recognizes this exact message and, for it, only closes its loading
                    // dialog instead of calling onFailure.
                    faild(new IOException("账号异地登录!"), back);
                    Intent intent = new Intent();
                    intent.setAction("com.quadevan.exit");
                    context.sendBroadcast(intent);
                } else {
                    faild(new IOException("请求错误code=" + response.code()), back);
                }
                LogUtil.e("ERROR-CODE===", response.code() + "====");
                // Closed after every branch so the connection is released whatever the status.
                response.close();
            }
        });
        return call;
    }

    /**
     * 执行请求
     */
    private Call dopostRequst(String tempurl, HashMap<String, String> parement, HashMap<String, String> headers, final HttpCallBack back) {
        Call call = mOkHttpClient.newCall(dopostArguBuilder(tempurl, parement, headers));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                faild(e, back);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (200 == response.code()) {
                    succeed(response.body().string(), back);
                } else if (401 == response.code()) {
                    faild(new IOException("账号异地登录!"), back);
                    Intent intent = new Intent();
                    intent.setAction("com.quadevan.exit");
                    context.sendBroadcast(intent);
                } else {
                    faild(new IOException("请求错误code=" + response.code()), back);
                }
                LogUtil.e("ERROR-CODE===", response.code() + "====");
                response.close();
            }
        });
        return call;
    }

    /**
     * 执行请求 Json 传值
     */
    private Call dopostRequst(String tempurl, String json, HashMap<String, String> headers, final HttpCallBack back) {
        // This overload is picked by the String json argument and differs from the form version
        // only in the request builder it uses.
        Call call = mOkHttpClient.newCall(dopostJsonArguBuilder(tempurl, json, headers));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                faild(e, back);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (200 == response.code()) {
                    succeed(response.body().string(), back);
                } else if (401 == response.code()) {
                    faild(new IOException("账号异地登录!"), back);
                    Intent intent = new Intent();
                    intent.setAction("com.quadevan.exit");
                    context.sendBroadcast(intent);
                } else {
                    faild(new IOException("请求错误code=" + response.code()), back);
                }
                LogUtil.e("ERROR-CODE===", response.code() + "====");
                response.close();
            }
        });
        return call;
    }


    /**
     * 执行成功的回调
     */
    private void succeed(final String result, final HttpCallBack back) {
        // Posting moves the callback from OkHttp's worker thread onto the main thread; the
        // parameters are final so the Runnable can capture them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                back.onSuccess(result);
            }
        });
    }

    /**
     * 执行失败的回调
     */
    private void faild(final IOException e, final HttpCallBack back) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                back.onError(e);
            }
        });
    }

    /**
     * 执行无网络的回调
     */
    private void noNet(final HttpCallBack back) {
        // The offline case is posted as well, so notNet runs later on the main thread and never
        // inside the execut call itself.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                back.notNet();
            }
        });
    }

    /**
     * 执行GET请求
     */
    public void executGet(String url, HashMap<String, String> parement, HashMap<String, String> headers, HttpCallBack back) {
        // Connectivity is checked once before the request is built; a connection lost after this
        // point reaches the caller as onError through faild.
        if (ToolNetwork.isOpenNetwork()) {
            doGetRequst(url, parement, headers, back);
        } else {
            noNet(back);
        }
    }

    /**
     * 执行GET请求
     */
    public void executGet(String url, HashMap<String, String> parement, HttpCallBack back) {
        // Null headers mean the default api-version header is sent.
        executGet(url, parement, null, back);
    }

    /**
     * 执行Post请求
     */
    public void executPost(String url, HashMap<String, String> parement, HashMap<String, String> headers, HttpCallBack back) {
        if (ToolNetwork.isOpenNetwork()) {
            dopostRequst(url, parement, headers, back);
        } else {
            noNet(back);
        }
    }

    /**
     * 执行Post请求 Json 传值
     */
    public void executPostJson(String url, String json, HashMap<String, String> headers, HttpCallBack back) {
        if (ToolNetwork.isOpenNetwork()) {
            dopostRequst(url, json, headers, back);
        } else {
            noNet(back);
        }
    }

    /**
     * 执行Post请求
     */
    public void executPost(String url, HashMap<String, String> parement, HttpCallBack back) {
        executPost(url, parement, null, back);
    }

}
