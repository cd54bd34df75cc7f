/*
 * A one-method listener that hands a single value of type T back.
 */
package com.common.myapplibrary.utils;

public interface OnCallback<T> {
    void callback(T t);
}
