/*
 * Builds error log lines from tag, message and throwable text joined by four spaces, optionally
 * masking the message. The lines are printed at error level through UserServiceManager's instance.
 * logErrorWithThrowable also passes the same line to ReportUtil2.reportError. Masking replaces
 * every second character that PATTERN matches with '*'.
 */
package com.huawei.petalpay;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * LogUtil
 *
 */
public final class LogUtil3 {
    /**
     * characters that are masked alternately when a message is filtered
     */
    public static final Pattern PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    /**
     * logError
     *
     * @param tag  tag
     * @param message    message
     * @param forLog whether the message is masked
     */
    public static void logError(String tag, String message, boolean forLog) {
        // An empty or null message logs nothing, even when a tag is given.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String errorMessage = buildLogMessage(tag, message, null, forLog);
        UserServiceManager.InstanceHolder.instance.printLog(Log.ERROR, errorMessage);
    }

    /**
     * logErrorWithThrowable
     * @param tag TAG
     * @param message message
     * @param throwable throwable
     * @param forLog whether the message is masked
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable throwable, boolean forLog) {
        // Skips only when the message is empty and there is no throwable, so a throwable alone
        // still produces a line.
        if (TextUtils.isEmpty(message) && throwable == null) {
            return;
        }
        String errorMessage = buildLogMessage(tag, message, throwable, forLog);

        UserServiceManager.InstanceHolder.instance.printLog(Log.ERROR, errorMessage);
        ReportUtil2.reportError(errorMessage);
    }

    /**
     * For tag "T", message "x" and a throwable whose message is "boom", the result is "T    x
     * boom". An empty tag is dropped together with its trailing spaces, and a throwable with a
     * null message appends "null".
     */
    public static String buildLogMessage(String tag, String message, Throwable throwable, boolean forLog) {
        StringBuilder sb = new StringBuilder(256);
        if (!TextUtils.isEmpty(tag)) {
            sb.append(tag);
            sb.append("    ");
        }
        if (!TextUtils.isEmpty(message)) {
            if (forLog) {
                message = logFilter3(message);
            }
            sb.append(message);
        }
        if (throwable != null) {
            sb.append("    ");
            sb.append(throwable.getMessage());
        }

        return sb.toString();

    }

    /**
     * logFilter
     *
     * @param interValue message to mask
     * @return String
     */
    private static String logFilter3(String interValue) {
        if (TextUtils.isEmpty(interValue)) {
            return interValue;
        }

        int length = interValue.length();
        int flag = 1;
        // A single-character message is always masked, whether or not it matches.
        if (1 == length) {
            interValue = String.valueOf('*');
            return interValue;
        }

        StringBuilder value;
        value = new StringBuilder(length);
        for (int idx = 0; idx < length; idx++) {
            char singleCharacter = interValue.charAt(idx);
            // Each character is tested on its own: digits, ASCII letters, '|' and characters in
            // the pattern's Unicode range match. Other characters are copied untouched and do not
            // advance flag, so "ab-12" becomes "a*-1*".
            if (PATTERN.matcher(String.valueOf(singleCharacter)).matches()) {
                if (flag % 2 == 0) {
                    singleCharacter = '*';
                }
                flag++;
            }
            value.append(singleCharacter);
        }

        return value.toString();
    }
}
