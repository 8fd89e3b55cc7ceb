package com.huawei.wallet.util;

/**
 * The current time as text in a date pattern, as com.huawei.wallet.utils.DateUtil gives it, under
 * the names these callers use.
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static String formatNow(String pattern) {
        return com.huawei.wallet.utils.DateUtil.getCurrentTime(pattern);
    }

    public static String format(String pattern) {
        return formatNow(pattern);
    }

    public static String currentTime(String pattern) {
        return formatNow(pattern);
    }
}
