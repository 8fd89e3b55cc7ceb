package com.huawei.pay.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Pay log facade: hands every line to LogC. Lines without a tag go under the default tag, the
 * package name once init has run.
 */
public class PayLog {
    private static String defaultTag = "PayLog";

    protected PayLog() {
    }

    public static void init(Context context) {
        defaultTag = context.getPackageName();
    }

    public static void d(String tag, String msg, boolean sensitive) {
        LogC.debug(tag, msg, sensitive);
    }

    public static void debug(String tag, String msg, boolean sensitive) {
        LogC.debug(tag, msg, sensitive);
    }

    public static void debug(String msg, boolean sensitive) {
        LogC.debug(defaultTag, msg, sensitive);
    }

    public static void i(String msg, boolean sensitive) {
        info(msg, sensitive);
    }

    public static void e(String msg, boolean sensitive) {
        LogC.error(defaultTag, msg, null, sensitive);
    }

    public static void error(String msg) {
        LogC.error(defaultTag, msg, null, false);
    }

    public static void error(String tag, String msg) {
        LogC.error(tag, msg, null, false);
    }

    public static void error(String tag, String msg, boolean sensitive) {
        LogC.error(tag, msg, null, sensitive);
    }

    public static void error(String tag, String msg, Throwable t, boolean sensitive) {
        LogC.error(tag, msg, t, sensitive);
    }

    public static void errorTag(String tag, String msg) {
        LogC.error(tag, msg, null, false);
    }

    public static void info(String msg) {
        LogC.info(defaultTag, msg, false);
    }

    public static void info(String msg, boolean sensitive) {
        LogC.info(defaultTag, msg, sensitive);
    }

    public static void info(String tag, String msg, boolean sensitive) {
        LogC.info(tag, msg, sensitive);
    }

    public static void infoTag(String tag, String msg, boolean sensitive) {
        LogC.info(tag, msg, sensitive);
    }

    public static void log(String msg, boolean sensitive) {
        LogC.info(defaultTag, msg, sensitive);
    }

    public static void logDebug(String msg, boolean sensitive) {
        LogC.debug(defaultTag, msg, sensitive);
    }

    public static void logDebug(String tag, String msg, boolean sensitive) {
        LogC.debug(tag, msg, sensitive);
    }

    public static void logInfo(String msg, boolean sensitive) {
        LogC.info(defaultTag, msg, sensitive);
    }

    public static void logInfo(String tag, String msg, boolean sensitive) {
        LogC.info(tag, msg, sensitive);
    }

    public static void warn(String msg, boolean sensitive) {
        LogC.warn(defaultTag, msg, null, sensitive);
    }

    public static void warn(String tag, String msg) {
        LogC.warn(tag, msg, null, false);
    }

    public static void warnMessage(String msg) {
        LogC.warn(defaultTag, msg, null, false);
    }

    public static void warnTag(String tag, String msg) {
        LogC.warn(tag, msg, null, false);
    }

}
