/*
 * Reads the display metrics from the context's resources and returns the width, then the height,
 * in pixels.
 */
package com.common.myapplibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
