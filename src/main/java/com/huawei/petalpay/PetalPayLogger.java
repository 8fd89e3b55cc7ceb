package com.huawei.petalpay;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 日志工具类
 */
public final class PetalPayLogger {
    /**
     * 打印日志
     *
     * @param context log content
     * @param isActive isUserActive
     */
    public static void log(String context, boolean isActive) {
        // Both log overloads and info go through LogUtil3.logError. Only the tag and the isActive
        // flag differ between them.
        LogUtil3.logError("petalpay_checkout", context, isActive);
    }

    /**
     * logDebug
     *
     * @param content content
     */
    public static void logDebug(String content) {
        // ensures the log utility class is initialized
        Pattern pattern = LogUtil3.PATTERN;
        // Null or empty content is dropped, so nothing is formatted or printed.
        if (!TextUtils.isEmpty(content)) {
            String message = LogUtil3.buildLogMessage("petalpay_checkout", content, null, false);
            // Level 4 is used here, in logWithTag and in logMark alike.
            UserServiceManager.InstanceHolder.instance.printLog(4, message);
        }
    }

    /**
     * info
     *
     * @param content content
     */
    public static void info(String content) {
        LogUtil3.logError("petalpay_checkout", content, false);
    }

    /**
     * log
     *
     * @param tag tag
     * @param content content
     */
    public static void log(String tag, String content) {
        LogUtil3.logError(tag, content, false);
    }

    /**
     * log
     *
     * @param tag log tag
     * @param context log context
     * @param isActive isUserActive
     */
    public static void logWithTag(String tag, String context, boolean isActive) {
        // ensures the log utility class is initialized
        Pattern pattern = LogUtil3.PATTERN;
        if (!TextUtils.isEmpty(context)) {
            String message = LogUtil3.buildLogMessage(tag, context, null, isActive);
            UserServiceManager.InstanceHolder.instance.printLog(4, message);
        }
    }

    /**
     * logMark
     *
     * @param tag tag
     * @param context context
     */
    public static void logMark(String tag, String context) {
        // ensures the log utility class is initialized
        Pattern pattern = LogUtil3.PATTERN;
        if (!TextUtils.isEmpty(context)) {
            String message = LogUtil3.buildLogMessage(tag, context, null, false);
            UserServiceManager.InstanceHolder.instance.printLog(4, message);
            // In addition to printing, the formatted message is reported as a PetalPay_mark event.
            // Empty context skips both.
            ReportUtil2.reportEventWithParams("PetalPay_mark", "enter", message, null);
        }
    }
}
