/*
 * Stand-in for the key/file security library's logger: writes to the sink set last, else to
 * android.util.Log.
 */
package com.huawei.wisesecurity.kfs.log;

import android.util.Log;

public final class LogKfs {
    private static volatile ILogKfs logger;

    private LogKfs() {
    }

    public static void setLogger(ILogKfs log) {
        logger = log;
    }

    public static void info(String tag, String msg) {
        ILogKfs sink = logger;
        if (sink != null) {
            sink.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        ILogKfs sink = logger;
        if (sink != null) {
            sink.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
