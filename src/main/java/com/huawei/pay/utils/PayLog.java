package com.huawei.pay.utils;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Pay log facade: hands every line to LogC. Lines without a tag go under the default tag.
 */
public final class PayLog {
    private static final String defaultTag = "PayLog";

    private PayLog() {
    }

    public static void debug(String tag, String msg, boolean sensitive) {
        LogC.debug(tag, msg, sensitive);
    }

    public static void error(String tag, String msg) {
        LogC.error(tag, msg, null, false);
    }

    public static void error(String tag, String msg, Throwable t, boolean sensitive) {
        LogC.error(tag, msg, t, sensitive);
    }

    public static void info(String msg) {
        LogC.info(defaultTag, msg, false);
    }

    public static void info(String tag, String msg, boolean sensitive) {
        LogC.info(tag, msg, sensitive);
    }

    public static void logException(String msg, Throwable t, boolean sensitive) {
        LogC.error(defaultTag, msg, t, sensitive);
    }

    public static void verbose(String tag, String msg) {
        LogC.debug(tag, msg, false);
    }

    public static void warn(String msg, boolean sensitive) {
        LogC.warn(defaultTag, msg, null, sensitive);
    }

    public static void warn(String tag, String msg) {
        LogC.warn(tag, msg, null, false);
    }

}
