/*
 * Watches a window's layout and reports soft keyboard changes through a listener.
 */
package com.quadevan.hotel.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardUtil {

    /**
     * Tells the listener when the soft keyboard opens or closes, judged by how much of the window's
     * height the visible frame loses.
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout reports unless its computed height happens to be
            // exactly -1.
            int previousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                // For example, a 1920 window with a 1100 visible frame gives 820.
                int keyboardHeight = height - displayHeight;
                if (previousKeyboardHeight != keyboardHeight) {
                    // Visibility is chosen by ratio, not by height. With 1100/1920, about 0.57,
                    // which is not above 0.8, visible is true; a frame of 1850 gives 0.96, so
                    // visible is false.
                    boolean hide = (double) displayHeight / height > 0.8;
                    listener.onSoftKeyBoardChange(keyboardHeight, !hide);
                }
                // Updated on every layout, so a listener call happens only when the computed
                // height changes.
                previousKeyboardHeight = keyboardHeight;
            }
        });
    }

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }
}
