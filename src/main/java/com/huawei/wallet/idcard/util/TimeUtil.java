/*
 * Wall-clock helpers: elapsed time is an absolute difference, so a start time in the future still
 * gives a positive value, and formatting uses the default time zone with millisecond precision.
 */
package com.huawei.wallet.idcard.util;

public class TimeUtil {
    public static long getElapsedMillis(long startMillis) {
        return Math.abs(System.currentTimeMillis() - startMillis);
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    public static long getDuration(long startMillis) {
        return getElapsedMillis(startMillis);
    }

    public static String formatTime(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.ROOT).format(new java.util.Date(millis));
    }
}
