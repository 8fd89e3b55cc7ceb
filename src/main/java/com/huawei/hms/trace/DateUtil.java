/*
 * Formats the current time and parses time strings with the pattern yyyy-MM-dd HH:mm:ss:SSS,
 * keeping one SimpleDateFormat per thread because that class holds mutable state and must not be
 * shared across threads.
 */
package com.huawei.hms.trace;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * convert date string and Date
 */
public class DateUtil {
    private static final String TAG = "date_utils";

    /**
     * Empty for each thread until getDateFormat fills it on that thread's first use.
     */
    private static ThreadLocal<DateFormat> threadLocal = new ThreadLocal<>();

    /**
     * get current time string
     *
     * @return current time string
     */
    public static String getCurrentTime() {
        // Stays empty if formatting throws, so callers such as crash file names then get an empty
        // time part.
        String time = "";
        try {
            Date date = new Date(System.currentTimeMillis());
            time = getDateFormat().format(date);
        } catch (Exception e) {
            Logger.w(TAG, "getTime ex:" + e.getMessage());
        }
        return time;
    }

    private static DateFormat getDateFormat() {
        DateFormat dateFormat = threadLocal.get();
        if (dateFormat == null) {
            // Locale.ROOT keeps the digits and separators the same on every device locale.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ROOT);
            threadLocal.set(dateFormat);
            Logger.i(TAG, "init threadLocal");
        }
        return dateFormat;
    }

    /**
     * convert time string to date
     *
     * @param strDate time string
     * @return Date
     */
    public static Date parse(String strDate) {
        // Returns null when the text does not match the pattern.
        Date date = null;
        try {
            date = getDateFormat().parse(strDate);
        } catch (ParseException e) {
            Logger.w(TAG, "parse ex:" + e.getMessage());
        }
        return date;
    }
}
