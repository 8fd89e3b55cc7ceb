// Stand-in for com.alipay.android.app.util.ExceptionUtils (the Alipay mobile cashier SDK, a payment
// app that is not rebuilt): records cashier errors to the log.
package com.alipay.android.app.util;

import android.util.Log;

public final class ExceptionUtils {
    private static final String TAG = "MspException";

    private ExceptionUtils() {
    }

    public static void recordPoint(String point) {
        Log.d(TAG, "point " + point);
    }

    public static String buildErrorMessage(String message, int code) {
        return message + " (" + code + ")";
    }

    public static void handleException(int bizId, Throwable e) {
        Log.w(TAG, "trade " + bizId, e);
    }
}
