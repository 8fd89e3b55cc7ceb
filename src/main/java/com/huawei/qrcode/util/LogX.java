package com.huawei.qrcode.util;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * The code scanner's log, on the wallet's log. A true flag marks a sensitive message; a two-text
 * call names its own tag.
 */
public final class LogX {
    private static final String TAG = "Sqrcode";

    private LogX() {
    }

    public static void d(String msg) {
        LogC.d(TAG, msg, false);
    }

    public static void d(String msg, boolean sensitive) {
        LogC.d(TAG, msg, sensitive);
    }

    public static void i(String msg) {
        LogC.i(TAG, msg, false);
    }

    public static void i(String msg, boolean sensitive) {
        LogC.i(TAG, msg, sensitive);
    }

    public static void d(String tag, String msg) {
        LogC.d(tag, msg, false);
    }

    public static void i(String tag, String msg) {
        LogC.i(tag, msg, false);
    }

    public static void w(String msg, boolean sensitive) {
        LogC.w(TAG, msg, sensitive);
    }

    public static void w(String tag, String msg) {
        LogC.w(tag, msg, false);
    }

    public static void e(String msg) {
        LogC.e(TAG, msg, false);
    }

    public static void e(String msg, boolean sensitive) {
        LogC.e(TAG, msg, sensitive);
    }

    public static void e(String tag, String msg) {
        LogC.e(tag, msg, false);
    }

    public static void e(String msg, Throwable t, boolean sensitive) {
        LogC.e(TAG, msg, t, sensitive);
    }

    public static void e(String tag, Throwable t) {
        LogC.e(tag, "", t, false);
    }

    public static void e(String tag, String msg, Throwable t) {
        LogC.e(tag, msg, t, false);
    }
}
