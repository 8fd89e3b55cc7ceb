package com.huawei.petalpayomnisdk;

import android.util.Log;

import com.huawei.petalpay.LogUtil3;

/**
 * Log of the omni pay SDK. The flag asks for the message to be masked.
 */
public final class SdkLogger {
    public static final String TAG = "petalpay_omnisdk";

    private SdkLogger() {
    }

    public static void log(String tag, String msg, boolean isMask) {
        Log.i(TAG, format(tag, msg, null, isMask));
    }

    /** An error, with its throwable when there is one. */
    public static void log(String tag, String msg, Throwable tr, boolean isMask) {
        Log.e(TAG, format(tag, msg, tr, isMask));
    }

    /** The line as it is logged: tag, message and throwable. */
    public static String format(String tag, String msg, Throwable tr, boolean isMask) {
        return LogUtil3.buildLogMessage(tag, msg, tr, isMask);
    }
}
