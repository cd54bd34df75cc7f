/*
 * Generic one-method hook that hands a single value of type T back.
 */
package com.quadevan.hotel.listener;

/**
 * 自定义 回调
 * */
public interface OnCallback<T> {
    void callback(T callback);
}
