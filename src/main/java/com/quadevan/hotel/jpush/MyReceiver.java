/*
 * Handles JPush broadcasts by comparing the intent action with the SDK's action constants, one
 * branch per action. Registration IDs, received notifications, rich-push callbacks and connection
 * changes are only logged, and the custom-message branch reads the message and its extras. Tapping
 * a notification opens MessageMainActivity and then clears every JPush notification. Any other
 * action is logged as unhandled.
 */
package com.quadevan.hotel.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quadevan.hotel.activity.home.MessageMainActivity;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt yields 0 when the notification id extra is absent.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            String node= bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String type = bundle.getString(JPushInterface.EXTRA_EXTRA);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            Intent i = new Intent(context, MessageMainActivity.class);
            // The receiver's context is not an activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //打开自定义的Activity
            context.startActivity(i);
            // Runs after the activity is started, so the tapped notification and any others are
            // removed from the tray.
            JPushInterface.clearAllNotifications(context);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Reads false when the intent carries no connection extra.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
