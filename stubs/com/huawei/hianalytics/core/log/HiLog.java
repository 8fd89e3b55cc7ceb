// Stand-in for the event reporting SDK's log (com.huawei.hianalytics.core.log): writes to the
// Android log; debug lines only once HiAnalyticTools.enableLog has been called.
package com.huawei.hianalytics.core.log;

import android.util.Log;

public final class HiLog {
    private static volatile boolean debug;

    private HiLog() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
