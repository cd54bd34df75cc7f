package com.quadevan.hotel;

import android.app.Application;
import android.content.Context;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.ToolNetwork;

/**
 * The application: keeps the context that Constants.LOAD_DRA and the library's utilities read.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SharedPreferencesUtils.init(context);
        ToastUtils.init(context);
        ToolNetwork.init(context);
    }

    public static Context getContext() {
        return context;
    }
}
