package com.common.myapplibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state on the application's context. init(Context) is called once from the Application.
 */
public class ToolNetwork {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * True when a network is connected.
     */
    public static boolean isOpenNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetWork() {
        return isOpenNetwork();
    }
}
