package com.huawei.petalpay.usercommon.base.util;

import android.os.SystemClock;

/**
 * Tells a tap that follows the last accepted one too closely, so one action does not start twice.
 */
public final class NoDoubleClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500L;

    private static long lastClickTime;

    private NoDoubleClickUtils() {
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
