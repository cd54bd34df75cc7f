package com.quadevan.hotel;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the context that Constants.LOAD_DRA and the library's utilities read.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
