/*
 * Process-wide rate limiter whose single instance, created on first use through the holder class,
 * stays locked for 3 seconds after each unlock.
 */
package com.huawei.hms.mlsdk.dynamic.util;

import android.os.SystemClock;

import com.huawei.hms.ml.common.utils.SmartLog;

public class TimerAssist {
    private static final String TAG = "TimerAssist";

    private static final long DIFF_DETECT_TIME = 1000 * 3;

    private long start = -1;

    public synchronized boolean isLock() {
        long remain = SystemClock.elapsedRealtime() - start;

        // Example: after an unlock at 10000 ms, a call at 12000 ms returns true and one at 13000
        // ms returns false and restarts the window; with start at -1, the first unlock needs about
        // 3 s of uptime.
        if (remain < DIFF_DETECT_TIME) {
            return true;
        }

        start = SystemClock.elapsedRealtime();

        SmartLog.i(TAG, "unlock time = " + start);

        return false;
    }

    private TimerAssist() {
    }

    public static TimerAssist getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {
        private static final TimerAssist INSTANCE = new TimerAssist();

        private Holder() {
        }
    }
}
