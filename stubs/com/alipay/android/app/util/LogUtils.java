// Stand-in for com.alipay.android.app.util.LogUtils (the Alipay mobile cashier SDK, a payment app
// that is not rebuilt): the cashier's logging, handed on to the platform log.
package com.alipay.android.app.util;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "Msp";

    private LogUtils() {
    }

    public static void print(int level, String tag, String method, String message) {
        Log.println(level, TAG, tag + " " + method + " " + message);
    }

    public static void print(int level, String tag, String message) {
        Log.println(level, TAG, tag + " " + message);
    }

    public static void record(int level, String tag, String method, String message) {
        print(level, tag, method, message);
    }

    public static void printException(Throwable e) {
        Log.w(TAG, e);
    }

    public static void printExceptionStackTrace(Throwable e) {
        Log.w(TAG, e);
    }
}
