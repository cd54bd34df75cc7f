package com.common.myapplibrary.utils;

import android.os.SystemClock;

/**
 * Every caller returns when this answers false: true means the click may go ahead.
 */
public class FastDoubleClick {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -MIN_INTERVAL;

    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        // A clock that went back (a new process) lets the click through.
        if (time >= lastClickTime && time - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
