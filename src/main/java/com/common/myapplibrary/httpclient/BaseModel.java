/*
 * Base for model classes that send HTTP requests through the shared OkHttpManager and turn its
 * untyped callbacks into three abstract hooks keyed by an integer tag. Each excutGet, excutPost or
 * excutPostJson call wraps its tag in a new ModelCallBackLisener, so a subclass running several
 * requests can tell the replies apart in onResponse, onFailure and onNotnet. The model also owns a
 * Wating progress dialog, shown by startLoading and closed by stopLoading, and holds an optional
 * BackDataLisener that subclasses can use to pass results on.
 */
package com.common.myapplibrary.httpclient;

import android.content.Context;

import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.Wating;

import java.util.HashMap;

/**
 * Model的基类
 */
public abstract class BaseModel {

    /**
     * Set by setBackDataLisener and declared with the raw type, so subclasses decide the payload
     * type when they call it.
     */
    public BackDataLisener lisener;
    private Context context;
    private OkHttpManager okHttpManager;
    private Wating wating;

    public BaseModel(Context context) {
        this.context = context;
        // Shared singleton; getInstance keeps the first instance it builds, so only the context of
        // the first model ever created is stored there.
        this.okHttpManager = OkHttpManager.getInstance(context);
        this.wating = new Wating();
    }

    /**
     * 处理数据 回调
     */
    public interface BackDataLisener<T> {
        /**
         * @param object  结果返回的对象
         * @param tag 请求的标识
         */
        void onSuccess(T object, int tag);

        /**
         * @param ex      异常
         * @param tag 请求的标识
         */
        void onError(Exception ex, int tag);

        /**
         * 没有网络
         */
        void onNet();
    }

    protected void excutGet(int tag, String url, HashMap<String, String> paramets) {
        okHttpManager.executGet(url, paramets, null, new ModelCallBackLisener(tag));
    }

    protected void excutGet(int tag, String url, HashMap<String, String> paramets, HashMap<String, String> header) {
        okHttpManager.executGet(url, paramets, header, new ModelCallBackLisener(tag));
    }

    protected void excutPost(int tag, String url, HashMap<String, String> paramets) {
        okHttpManager.executPost(url, paramets, null, new ModelCallBackLisener(tag));
    }

    protected void excutPost(int tag, String url, HashMap<String, String> paramets, HashMap<String, String> header) {
        okHttpManager.executPost(url, paramets, header, new ModelCallBackLisener(tag));
    }

    protected void excutPostJson(int tag, String url, String json, HashMap<String, String> header) {
        okHttpManager.executPostJson(url, json, header, new ModelCallBackLisener(tag));
    }

    /**
     * Inner class, so each instance can reach the enclosing model's abstract hooks; the tag is
     * fixed at construction and passed back on every outcome.
     */
    public class ModelCallBackLisener implements HttpCallBack {

        private int tag;

        public ModelCallBackLisener(int tag) {
            this.tag = tag;
        }

        @Override
        public void onSuccess(Object o) {
            // OkHttpManager hands over the response body string, so this passes the raw body text
            // on.
            onResponse(tag, o.toString());
        }

        @Override
        public void onError(Exception e) {
            if (e != null) {
                LogUtil.v("TAG-Exception=", e.getMessage() + "======end");
            }
            // A 401 reply arrives as an IOException carrying exactly this message; for it the
            // subclass's onFailure is skipped and only the progress dialog is closed, because
            // OkHttpManager has already sent the exit broadcast.
            if (!"账号异地登录!".equals(e.getMessage())) {
                onFailure(tag, e);
            } else {
                stopLoading();
            }
        }

        @Override
        public void notNet() {
            onNotnet();
        }
    }

    /**
     * 成功
     */
    protected abstract void onResponse(int tag, final String string);

    /**
     * 失败
     */
    protected abstract void onFailure(int tag, final Exception ex);

    /**
     * 没有网络
     */
    protected abstract void onNotnet();

    /**
     * The dialog is shown only when the flag is true; false does nothing.
     */
    public void startLoading(boolean isTransparency) {
        if (isTransparency) {
            wating.startProgressDialog(context);
        }
    }

    public void stopLoading() {
        wating.stopProgressDialog();
    }

    public void setBackDataLisener(BackDataLisener lisener) {
        this.lisener = lisener;
    }

}
