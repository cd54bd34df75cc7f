package com.quadevan.hotel;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.ToolNetwork;
import com.quadevan.hotel.jpush.OfflineReceiver;

/**
 * The application: keeps the context that Constants.LOAD_DRA and the library's utilities read.
 */
public class MyApplication extends Application {

    private static Context context;
    /** When the SMS-code countdown last started and how long it ran: LoginTwoActivity resumes it from these. */
    public static long codeTimerStart, codeTimerLength;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SharedPreferencesUtils.init(context);
        ToastUtils.init(context);
        ToolNetwork.init(context);
        // A 401 answer broadcasts this action; the receiver brings up the offline notice.
        registerReceiver(new OfflineReceiver(), new IntentFilter(OfflineReceiver.ACTION_FLAG));
    }

    public static Context getContext() {
        return context;
    }
}
