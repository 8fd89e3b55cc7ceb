package com.huawei.hms.fwkcom.utils;

import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.LogRingBuffer;

public final class StringUtils {
    private StringUtils() {
    }

    /** True when no string is given, or any of them is null or empty. */
    public static boolean isEmpty(String... strs) {
        if (strs == null || strs.length == 0) {
            return true;
        }
        for (String str : strs) {
            if (str == null || str.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** True when the array holds the string. */
    public static boolean containStr(String[] strs, String str) {
        if (strs == null) {
            return false;
        }
        for (String item : strs) {
            if (item != null && item.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing or malformed number gives 0.
     */
    public static int parseInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getExceptionMsg(Throwable e) {
        return e == null ? "" : e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    public static String getTraceInfo(Throwable e) {
        return Log.getStackTraceString(e);
    }

    /**
     * Digits may be ids or numbers of the user: each one is masked.
     */
    public static String anonymizeMessage(String message) {
        return message == null ? "" : message.replaceAll("[0-9]", "*");
    }

    /**
     * The recent log lines kept in LogRingBuffer, one a line.
     */
    public static String getCrashInfo() {
        return String.join("\n", LogRingBuffer.getInstance().toArray());
    }
}
