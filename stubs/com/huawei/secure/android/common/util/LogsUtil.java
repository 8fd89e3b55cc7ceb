/*
 * Stand-in for the platform vendor's secure-utility library: its log helper, written to logcat.
 */
package com.huawei.secure.android.common.util;

import android.util.Log;

public final class LogsUtil {
    private LogsUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void k(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Error log; the flag marks messages that may carry sensitive data and is not printed. */
    public static void p(String tag, String msg, boolean isSensitive) {
        Log.e(tag, String.valueOf(msg));
    }
}
