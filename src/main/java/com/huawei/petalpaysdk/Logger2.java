package com.huawei.petalpaysdk;

import android.util.Log;

import com.huawei.petalpay.LogUtil3;

/**
 * Log of the pay SDK. The flag asks for the message to be masked.
 */
public final class Logger2 {
    private static final String TAG = "PetalPaySdk";

    public static void info(String tag, String msg, boolean isMask) {
        Log.i(TAG, LogUtil3.buildLogMessage(tag, msg, null, isMask));
    }

    public static void error(String tag, String msg, boolean isMask) {
        Log.e(TAG, LogUtil3.buildLogMessage(tag, msg, null, isMask));
    }

    public static void errorNoTag(String msg, boolean isMask) {
        error(null, msg, isMask);
    }

    public static void warn(String tag, String msg, boolean isMask) {
        Log.w(TAG, LogUtil3.buildLogMessage(tag, msg, null, isMask));
    }

    public static void warn(String msg, boolean isMask) {
        warn(null, msg, isMask);
    }

    public static void debug(String tag, String msg, boolean isMask) {
        Log.d(TAG, LogUtil3.buildLogMessage(tag, msg, null, isMask));
    }
}
