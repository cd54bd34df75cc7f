// Stand-in replacement for the android-sku library's ScreenUtils: the screen width in pixels.
package com.wuhenzhizao.sku.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
