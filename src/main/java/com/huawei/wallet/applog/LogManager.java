/*
 * Holds the process-wide log level and decides which messages reach AppLogManager: a level passes
 * when it is at least the stored threshold, which defaults to 2. Error entries and metadata
 * messages go through that check. The other two entry points record the application context in
 * AppContext and then log, or do nothing more.
 */
package com.huawei.wallet.applog;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.wallet.applog.bean.AppLog;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.feedback.AppContext;

public class LogManager {
    public static final String TAG = "LogManager";
    /**
     * Static and unsynchronized, so a change through setLogLevel applies to every caller.
     */
    public static int logLevel = 2;

    public static class LogLevel {
        public static final int VERBOSE = 0;
        public static final int DEBUG = 1;
        public static final int INFO = 2;
        public static final int WARN = 3;
        public static final int ERROR = 4;
        public static final int FATAL = 5;
    }

    public static void error(String str, String str2) {
        if (isLoggable(4)) {
            // With the default level 2 this passes; only levels of 5 or more suppress error
            // logging.
            AppLogManager.getInstance().addLog(new AppLog(String.valueOf(Process.myPid()) + " " + Process.myTid() + " E", str, str2));
        }
    }

    public static void logMetaData(String str, String str2, Bundle bundle, Boolean bool, String str3, Context context) {
        if (context != null && bundle != null) {
            AppContext.getInstance().setApplicationContext(context);
            // The bundle's "MetaData" string, when non-empty, is appended to str3, and the result
            // is logged at error level under tag str.
            String string = bundle.getString("MetaData");
            if (!TextUtils.isEmpty(string)) {
                str3 = str3 + string;
            }
            error(str, str3);
            return;
        }
        LogC.error(TAG, "null==context fail!");
    }

    public static void exportLog(String str, String str2, Bundle bundle, Boolean bool, String str3, String str4, Context context) {
        // Only records the application context when both arguments are present.
        if (context != null && bundle != null) {
            AppContext.getInstance().setApplicationContext(context);
            return;
        }
        LogC.error(TAG, "out logPath null==context fail!");
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean isLoggable(int i) {
        // Compares numerically: with logLevel 3, warn (3) and error (4) pass, while info (2),
        // debug (1) and verbose (0) are dropped.
        return i >= logLevel;
    }

    public static void setLogLevel(int i) {
        logLevel = i;
    }
}
