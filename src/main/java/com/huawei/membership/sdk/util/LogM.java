package com.huawei.membership.sdk.util;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * The membership service's log; a true flag marks a sensitive message.
 */
public final class LogM {
    private LogM() {
    }

    public static void i(String tag, String msg) {
        LogC.i(tag, msg, false);
    }

    public static void i(String tag, String msg, boolean sensitive) {
        LogC.i(tag, msg, sensitive);
    }

    public static void info(String tag, String msg, boolean sensitive) {
        LogC.i(tag, msg, sensitive);
    }

    public static void e(String tag, String msg, boolean sensitive) {
        LogC.e(tag, msg, sensitive);
    }
}
