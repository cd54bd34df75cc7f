package com.common.myapplibrary.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog of a model or a screen; a second start while it shows opens no second one.
 */
public class Wating {

    private ProgressDialog dialog;

    public void startProgressDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void stopProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window went away with its activity
            }
        }
        dialog = null;
    }
}
