/*
 * Shared helper joining a message and its throwable's stack trace with a newline between them.
 */
package com.huawei.wisevideo.util.log;

import android.util.Log;

final class CommonVideoLog {
    private CommonVideoLog() {
    }

    static String formatMessage(Object obj, Throwable th) {
        return obj + "\n" + Log.getStackTraceString(th);
    }
}
