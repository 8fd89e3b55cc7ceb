// Stand-in for com.garrador.utils.LogUtils2 (the partner's face-liveness SDK): the SDK's log.
package com.garrador.utils;

import android.util.Log;

public final class LogUtils2 {
    private static final String PREFIX = "GarraDor-";

    private LogUtils2() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }
}
