package com.huawei.hvi.ability.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formatting with US digits; the stored form is "yyyyMMddHHmmss".
 */
public final class TimeUtils {
    private static final String COMPACT_PATTERN = "yyyyMMddHHmmss";

    private TimeUtils() {
    }

    public static String formatTimeByUS(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String getCurrentTime(String pattern) {
        return formatTimeByUS(System.currentTimeMillis(), pattern);
    }

    public static String getCurrentUtcTime() {
        SimpleDateFormat format = new SimpleDateFormat(COMPACT_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Millis of a "yyyyMMddHHmmss" time; empty or unparsable gives 0.
     */
    public static long parseLongTime(String time) {
        if (StringUtils.isEmpty(time)) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(COMPACT_PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
