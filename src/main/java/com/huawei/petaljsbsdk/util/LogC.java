/*
 * Static logging facade. Every i, e and w overload forwards to LogWriter, with w reusing logError
 * so warnings print at error level. Every d and v overload ends in logDebug or logVerbose, which
 * print nothing. Overloads without a tag use "petalpay_jsbsdk" as the header. Overloads whose
 * first argument is a tag pass it to LogWriter as the header, so the line still goes out under
 * LogWriter's fixed tag: e("PayService", "resp is null", false) prints "PayService    resp is
 * null" under "petalpay_jsbsdk".
 */
package com.huawei.petaljsbsdk.util;

public class LogC {
    private static final String TAG = "petalpay_jsbsdk";

    /**
     * Prints only when the message is non-empty.
     */
    public static void i(String message, boolean maskSensitive) {
        LogWriter.logInfo(TAG, message, maskSensitive);
    }

    /**
     * The throwable is null here, so the line prints only when the message is non-empty.
     */
    public static void e(String message, boolean maskSensitive) {
        LogWriter.logError(TAG, message, (Throwable)null, maskSensitive);
    }

    public static void w(String message, boolean maskSensitive) {
        LogWriter.logError(TAG, message, (Throwable)null, maskSensitive);
    }

    public static void d(String message, boolean maskSensitive) {
        LogWriter.logVerbose(TAG, message, maskSensitive);
    }

    public static void v(String message, boolean maskSensitive) {
        LogWriter.logVerbose(TAG, message, maskSensitive);
    }

    public static void i(String message, Throwable error, boolean maskSensitive) {
        LogWriter.logInfo(TAG, message, error, maskSensitive);
    }

    public static void e(String message, Throwable error, boolean maskSensitive) {
        LogWriter.logError(TAG, message, error, maskSensitive);
    }

    public static void w(String message, Throwable error, boolean maskSensitive) {
        LogWriter.logError(TAG, message, error, maskSensitive);
    }

    public static void v(String message, Throwable error, boolean maskSensitive) {
        LogWriter.logVerbose(TAG, message, maskSensitive);
    }

    public static void i(String tag, String message, boolean maskSensitive) {
        LogWriter.logInfo(tag, message, maskSensitive);
    }

    public static void e(String tag, String message, boolean maskSensitive) {
        LogWriter.logError(tag, message, (Throwable)null, maskSensitive);
    }

    public static void w(String tag, String message, boolean maskSensitive) {
        LogWriter.logError(tag, message, (Throwable)null, maskSensitive);
    }

    public static void d(String tag, String message, boolean maskSensitive) {
        LogWriter.logVerbose(tag, message, maskSensitive);
    }

    public static void v(String tag, String message, boolean maskSensitive) {
        LogWriter.logVerbose(tag, message, maskSensitive);
    }

    public static void i(String tag, String message, Throwable error, boolean maskSensitive) {
        LogWriter.logInfo(tag, message, error, maskSensitive);
    }

    public static void e(String tag, String message, Throwable error, boolean maskSensitive) {
        LogWriter.logError(tag, message, error, maskSensitive);
    }

    public static void w(String tag, String message, Throwable error, boolean maskSensitive) {
        LogWriter.logError(tag, message, error, maskSensitive);
    }

    public static void v(String tag, String message, Throwable error, boolean maskSensitive) {
        LogWriter.logVerbose(tag, message, maskSensitive);
    }

    /**
     * Here the tag reaches LogWriter as the Android log tag and the header as the prefix. i("A",
     * "B", "msg", false) prints "B    msg" under tag "A", and nothing prints when the tag or
     * message is empty.
     */
    public static void i(String tag, String header, String message, boolean maskSensitive) {
        LogWriter.logInfo(tag, header, message, maskSensitive);
    }

    public static void d(String tag, String header, String message, boolean maskSensitive) {
        LogWriter.logDebug(tag, header, message, maskSensitive);
    }

    /**
     * The tag is the Android log tag here, and an empty tag prints nothing. The throwable also
     * goes to Log.e, which prints its stack trace.
     */
    public static void e(String tag, String header, String message, Throwable error, boolean maskSensitive) {
        LogWriter.logError(tag, header, message, error, maskSensitive);
    }

    public static void w(String tag, String header, String message, Throwable error, boolean maskSensitive) {
        LogWriter.logError(tag, header, message, error, maskSensitive);
    }
}
