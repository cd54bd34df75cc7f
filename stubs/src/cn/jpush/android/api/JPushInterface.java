// Stand-in for the JPush SDK (push service, not rebuilt): keeps the init state, registration id and alias, and
// lets a test (or any caller) play the service: send(...) / sendNotificationOpened(...) broadcast to the app's
// receivers the intents the service would send.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean inited;
    private static String registrationId;
    private static String alias;
    private static int lastNotificationId;

    /** Starts the service: the app gets a registration id (also broadcast as ACTION_REGISTRATION_ID). */
    public static void init(Context context) {
        inited = true;
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_REGISTRATION_ID, registrationId);
        send(context, ACTION_REGISTRATION_ID, extras);
    }

    public static boolean isInited() {
        return inited;
    }

    public static String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /** Names this device for the server's pushes; sequence only tags the call. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias last set, or null after deleteAlias or before any setAlias. */
    public static String getAlias(Context context) {
        return alias;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** As the service: broadcasts action with extras to this app's receivers (category = the app's package). */
    public static void send(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras == null ? new Bundle() : extras);
        context.sendBroadcast(intent);
    }

    /** As the service when the user taps a notification: broadcasts ACTION_NOTIFICATION_OPENED with its id, text and extras. */
    public static void sendNotificationOpened(Context context, String alert, String extrasJson) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_NOTIFICATION_ID, ++lastNotificationId);
        extras.putString(EXTRA_ALERT, alert);
        extras.putString(EXTRA_EXTRA, extrasJson);
        send(context, ACTION_NOTIFICATION_OPENED, extras);
    }
}
