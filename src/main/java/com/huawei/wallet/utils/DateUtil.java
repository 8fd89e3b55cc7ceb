package com.huawei.wallet.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time as text in a date pattern.
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    public static String formatDate(String pattern) { return getCurrentTime(pattern); }
}
