package com.torderix.sdk.qrcode.crypto;

import android.util.Log;

import com.torderix.sdk.qrcode.crypto.log.Logger2;

/** Short forms of the SDK log (Logger2) used by the code generators and crypto helpers. */
public final class LogUtil2 {
    private static final String TAG = "QrCodeSdk";

    private LogUtil2() {
    }

    public static void log(String msg) {
        Logger2.log("i", TAG, "", msg);
    }

    public static void debug(String msg) {
        Logger2.log("d", TAG, "", msg);
    }

    public static void error(String msg) {
        Logger2.log("e", TAG, "", msg);
    }

    public static void error(String msg, Throwable e) {
        Logger2.log("e", TAG, "", msg + '\n' + Log.getStackTraceString(e));
    }

    public static void logError(String msg, Throwable e) {
        error(msg, e);
    }
}
