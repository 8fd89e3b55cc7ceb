package com.huawei.hms.nearby;

import android.util.Log;

/**
 * Log facade of the nearby kit: every line goes to the Android log under the "Nearby" prefix.
 */
public final class NearbyLogger {
    private static final String PREFIX = "Nearby_";

    private NearbyLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
