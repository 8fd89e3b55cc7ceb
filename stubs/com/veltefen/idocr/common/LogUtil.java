// Stand-in for com.veltefen.idocr.common.LogUtil (the partner's eID reader log).
package com.veltefen.idocr.common;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "VelteFen";

    private LogUtil() {
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
