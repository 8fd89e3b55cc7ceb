/*
 * Stand-in for the location library's logger: writes to android.util.Log.
 */
package com.huawei.location.lite.common.log;

import android.util.Log;

public final class LogLocation {
    private LogLocation() {
    }

    public static void error(String tag, String msg, boolean isSensitive) {
        Log.e(tag, msg);
    }
}
