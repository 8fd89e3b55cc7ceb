// Stand-in for the event reporting SDK's log (com.huawei.hianalytics.core.common.log): writes to the
// Android log.
package com.huawei.hianalytics.core.common.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
