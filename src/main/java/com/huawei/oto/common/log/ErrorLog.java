package com.huawei.oto.common.log;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Logs a failure of the life-service (OTO) code with its exception.
 */
public class ErrorLog {
    private static final String TAG = "HwOTO";

    public static void error(String msg, Throwable e) {
        LogC.e(TAG, msg, e, false);
    }

    public static void log(String msg, Throwable e) {
        error(msg, e);
    }

    public static void logError(String msg, Throwable e) {
        error(msg, e);
    }

    public static void logException(String msg, Throwable e) {
        error(msg, e);
    }

    public static void logFailure(String msg, Throwable e) {
        error(msg, e);
    }

    public static void record(String msg, Throwable e) {
        error(msg, e);
    }

    public static void warn(String msg, Throwable e) {
        LogC.w(TAG, msg, e, false);
    }
}
