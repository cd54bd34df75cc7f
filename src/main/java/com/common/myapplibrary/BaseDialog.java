package com.common.myapplibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialogs on a layout of the caller's. The dialog is already showing when returned, so its views
 * can be looked up through getWindow().findViewById at once.
 */
public class BaseDialog {

    public static AlertDialog creatDialog(Context context, int layoutRes, int gravity) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layoutRes);
        window.setGravity(gravity);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * As creatDialog, for a layout with text input: the soft keyboard may open.
     */
    public static AlertDialog creatDialog2(Context context, int layoutRes, int gravity) {
        AlertDialog dialog = creatDialog(context, layoutRes, gravity);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }
}
