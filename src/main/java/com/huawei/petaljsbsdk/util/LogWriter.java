/*
 * Formats log lines and prints them through android.util.Log. Info and error entry points build
 * the text with formatLog, which joins the header, the message (masked when maskSensitive is true)
 * and the throwable's message with four-space separators. The debug and verbose entry points print
 * nothing. Lines without an explicit tag go out under "petalpay_jsbsdk".
 */
package com.huawei.petaljsbsdk.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class LogWriter {
    private static final String TAG = "petalpay_jsbsdk";

    /**
     * Gates only the info methods; error output does not check it.
     */
    private static final boolean ENABLE_INFO_LOG = true;

    /**
     * Tested against one character at a time. Every group is optional, so a lone digit, ASCII
     * letter or CJK ideograph in the given range matches, while spaces and most punctuation do
     * not.
     */
    public static final Pattern MASK_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    public static void logInfo(String header, String message, boolean maskSensitive) {
        if (ENABLE_INFO_LOG) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Log.i(TAG, LogWriter.formatLog(header, message, null, maskSensitive));
        }
    }

    /**
     * An empty message still prints when a throwable is given; only the throwable's message is
     * appended, not its stack trace.
     */
    public static void logInfo(String header, String message, Throwable error, boolean maskSensitive) {
        if (ENABLE_INFO_LOG) {
            if (TextUtils.isEmpty(message) && error == null) {
                return;
            }
            Log.i(TAG, LogWriter.formatLog(header, message, error, maskSensitive));
        }
    }

    public static void logInfo(String tag, String header, String message, boolean maskSensitive) {
        if (ENABLE_INFO_LOG) {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
                Log.i(tag, LogWriter.formatLog(header, message, null, maskSensitive));
            }
        }
    }

    /**
     * The throwable goes into the text through messageOf and also to Log.e, which prints its stack
     * trace.
     */
    public static void logError(String header, String message, Throwable error, boolean maskSensitive) {
        if (TextUtils.isEmpty(message) && error == null) {
            return;
        }
        Log.e(TAG, LogWriter.formatLog(header, message, error, maskSensitive), error);
    }

    public static void logError(String tag, String header, String message, Throwable error, boolean maskSensitive) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (TextUtils.isEmpty(message) && error == null) {
            return;
        }
        Log.e(tag, LogWriter.formatLog(header, message, error, maskSensitive), error);
    }

    public static void logDebug(String tag, String header, String message, boolean maskSensitive) {
        // 调试日志不输出
    }

    public static void logVerbose(String header, String message, boolean maskSensitive) {
        // 调试日志不输出
    }

    /**
     * Header "PayService", message "resp is null" and an exception with message "x" give
     * "PayService    resp is null    x"; an empty header or message adds nothing for its part.
     */
    public static String formatLog(String header, String message, Throwable error, boolean maskSensitive) {
        StringBuilder builder = new StringBuilder(256);
        if (!TextUtils.isEmpty(header)) {
            builder.append(header);
            builder.append("    ");
        }
        if (!TextUtils.isEmpty(message)) {
            if (maskSensitive){
                builder.append(LogWriter.maskSensitive(message));
            } else {
                builder.append(message);
            }
        }

        if (error != null) {
            builder.append("    ");
            builder.append(LogWriter.messageOf(error));
        }

        return builder.toString();
    }

    /**
     * Masks every second maskable character, counting only maskable ones: "ab-cd" gives "a*-c*",
     * because '-' is kept and skipped by the count. Null or empty input is returned unchanged.
     */
    public static String maskSensitive(String logInfo) {
        if (TextUtils.isEmpty(logInfo)) {
            return logInfo;
        }

        boolean needMask = false;
        int length = logInfo.length();

        // A single character is always hidden, even one the pattern would not mask, so "-" gives
        // "*".
        if (1 == length) {
            return String.valueOf('*');
        }

        StringBuilder builder = new StringBuilder(length);
        char tempChar;
        int i = 0;
        for (int num = 1; i < length; i++) {
            tempChar = logInfo.charAt(i);
            needMask = MASK_PATTERN.matcher(String.valueOf(tempChar)).matches();
            if (needMask) {
                // Replace every second matching char with '*' to hide sensitive data in the log.
                tempChar = num % 2 == 0 ? '*' : tempChar;
                num++;
            }

            builder.append(tempChar);
        }
        return builder.toString();
    }

    /**
     * For a non-null throwable this returns getMessage(), which may be null; formatLog then
     * appends "null".
     */
    public static String messageOf(Throwable error) {
        if (error != null) {
            return error.getMessage();
        }
        return "throwable is null";
    }
}
