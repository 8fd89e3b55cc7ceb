package com.huawei.oto.common.log;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * The life-service (OTO) log, on the wallet's log; a true flag marks a sensitive message.
 */
public class HwLog {
    private static final String TAG = "HwOTO";

    public static void d(String tag, String msg, boolean sensitive) {
        LogC.d(tag, msg, sensitive);
    }

    public static void debug(String tag, String msg, boolean sensitive) {
        LogC.d(tag, msg, sensitive);
    }

    public static void i(String tag, String msg, boolean sensitive) {
        LogC.i(tag, msg, sensitive);
    }

    public static void info(String tag, String msg, boolean sensitive) {
        LogC.i(tag, msg, sensitive);
    }

    public static void w(String tag, String msg, boolean sensitive) {
        LogC.w(tag, msg, sensitive);
    }

    public static void warn(String tag, String msg, boolean sensitive) {
        LogC.w(tag, msg, sensitive);
    }

    public static void error(String tag, String msg, boolean sensitive) {
        LogC.e(tag, msg, sensitive);
    }

    public static void log(String msg) {
        LogC.i(TAG, msg, false);
    }
}
