/*
 * Shows a centered confirmation dialog with the given text and two buttons, and reports the choice
 * through one callback. Ok passes "ok" and cancel passes an empty string. Both buttons run the
 * callback first and then dismiss the dialog.
 */
package com.quadevan.hotel.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.common.myapplibrary.BaseDialog;
import com.quadevan.hotel.R;
import com.quadevan.hotel.listener.OnCallback;

public class NotVipDialog extends BaseDialog {


    /**
     * callback is invoked without a null check, so callers must supply one.
     */
    public static void show(Context context, String content, final OnCallback<String> callback) {
        final AlertDialog dialog = creatDialog(context, R.layout.layout_dialog, Gravity.CENTER);
        TextView tvTitle = dialog.getWindow().findViewById(R.id.tv_dialog_title);
        TextView cancel = dialog.getWindow().findViewById(R.id.btn_cancel);
        TextView ok = dialog.getWindow().findViewById(R.id.btn_ok);

        tvTitle.setText(content);

        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.callback("ok");
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty string, not null, marks cancel, so callers compare the result against
                // "ok".
                callback.callback("");
                dialog.dismiss();
            }
        });


    }
}
