/*
 * Shows a dialog with the number and, on 拨打, opens the phone dialer with that number filled in.
 */
package com.common.myapplibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks before dialling a number.
 */
public class CallPhoneUtils {

    private Activity activity;

    private CallPhoneUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new instance on each call, so every dialog is bound to the Activity passed here.
     */
    public static CallPhoneUtils getInstent(Activity activity) {
        return new CallPhoneUtils(activity);
    }

    public void showDialogPhone(final String phone) {
        new AlertDialog.Builder(activity)
                .setMessage("拨打电话：" + phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed
                        // and the user still presses call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
