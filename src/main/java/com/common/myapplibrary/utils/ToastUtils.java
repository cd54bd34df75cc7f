package com.common.myapplibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts on the application's context. init(Context) is called once from the Application.
 */
public class ToastUtils {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Toast.LENGTH_LONG shows long; any other duration shows short.
     */
    public static void showToast(String msg, int duration) {
        Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
