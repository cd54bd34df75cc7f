/*
 * Opens OfflineActivity in a new task for any broadcast received, ignoring the intent's contents;
 * NEW_TASK is needed because a receiver context is not an activity.
 */
package com.quadevan.hotel.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadevan.hotel.activity.login.OfflineActivity;

public class OfflineReceiver extends BroadcastReceiver {
    public static final String ACTION_FLAG = "com.quadevan.exit";

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent intentInfo = new Intent(context, OfflineActivity.class);
        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentInfo);
    }

}
