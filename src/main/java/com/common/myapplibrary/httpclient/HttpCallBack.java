package com.common.myapplibrary.httpclient;

/**
 * Answers of OkHttpManager and OkHttpClientUtils.
 */
public interface HttpCallBack {
    /**
     * @param o the body of a 200 answer, as a String
     */
    void onSuccess(Object o);

    void onError(Exception e);

    void notNet();
}
