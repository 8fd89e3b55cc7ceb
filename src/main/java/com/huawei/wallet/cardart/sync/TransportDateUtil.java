/*
 * Static helpers that parse, compare, shift and format date strings and epoch-millisecond
 * timestamps. Each method builds its own SimpleDateFormat or goes through TimeUtil, so calls share
 * no formatter state. Parse failures are caught rather than thrown, and each method turns them
 * into false, 0, null, an empty string or the original input. parseDateToString chains parseDate's
 * multi-pattern fallback with TimeUtil.formatDate, and the formatDate* variants all go through
 * formatDateTimeString.
 */
package com.huawei.wallet.cardart.sync;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TransportDateUtil {
    public static final String TAG = "TransportDateUtil";

    public static final String DATE_TIME_SLASH_FORMAT = "dd/MM/yyyy HH:mm:ss";
    public static final String MONTH_DAY_TIME_FORMAT = "MM/dd HH:mm";
    public static final String SLASH_DATE_MINUTE_FORMAT = "yyyy/MM/dd HH:mm";
    public static final String DASH_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String YEAR_MONTH_FORMAT = "yyyyMM";
    public static final String MONTH_DAY_FORMAT = "MMdd";

    public static final String COMPACT_DATE_TIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * Formats epoch milliseconds in the default locale and time zone.
     * SimpleDateFormat.format(Object) takes the boxed long as a Number.
     */
    public static String formatTimestamp(long time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(time);
    }

    /**
     * Returns true when endTime is the same as or later than startTime, each parsed with its own
     * pattern. Date.compareTo yields -1, 0 or 1, so only a strictly earlier end fails, and equal
     * instants give 0 and pass. A parse failure also returns false, so callers cannot tell a bad
     * string from an out-of-order pair.
     */
    public static boolean compareTimesSize(String startTime, String startTimeFormat, String endTime, String endTimeFormat) {
        SimpleDateFormat startTimeDateFormat = new SimpleDateFormat(startTimeFormat, Locale.getDefault());
        SimpleDateFormat endTimeDateFormat = new SimpleDateFormat(endTimeFormat, Locale.getDefault());
        try {
            Date startTimeDate = startTimeDateFormat.parse(startTime);
            Date endTimeDate = endTimeDateFormat.parse(endTime);
            return endTimeDate.compareTo(startTimeDate) != -1;
        } catch (ParseException e) {
            LogC.error(TAG, "compareTimesSize parse date error.");
            return false;
        }
    }

    /**
     * The parsed value is discarded. Whether input passes depends on the given format's own
     * leniency setting.
     */
    public static boolean canParseDate(String input, SimpleDateFormat format) {
        try {
            format.parse(input);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Tries five patterns in fixed order and keeps the first non-null result, so reordering the
     * attempts changes which reading wins. Empty or null input returns null without parsing, as
     * does input that no pattern accepts.
     */
    public static Date parseDate(String input) {
        Date date;
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        Date date2 = TimeUtil.parseDate(input, "yyyy/M/d HH:mm:ss");
        if (date2 == null) {
            date2 = TimeUtil.parseDate(input, DASH_DATE_TIME_FORMAT);
        }
        if (date2 == null) {
            date2 = TimeUtil.parseDate(input, COMPACT_DATE_TIME_FORMAT);
        }
        if (date2 == null) {
            date2 = TimeUtil.parseDate(input, MONTH_DAY_TIME_FORMAT);
        }
        if (date2 == null) {
            date = TimeUtil.parseDate(input, SLASH_DATE_MINUTE_FORMAT);
        } else {
            date = date2;
        }
        return date;
    }

    public static String formatShiftedDate(Context context, String timeStr, int i) {
        return formatShiftedDateWithPatterns(context, timeStr, "dd/MM/yyyy", "yyyy/MM/dd", i);
    }

    /**
     * Returns an empty string when context is null, when the input is empty, or when the input
     * does not parse with inputPattern. The parsed date is moved by dayOffset through Calendar.add
     * and re-rendered with outputPattern in the default locale. A negative offset moves it
     * backwards.
     */
    public static String formatShiftedDateWithPatterns(Context context, String inputTimeStr, String inputPattern, String outputPattern, int dayOffset) {
        if (context == null || TextUtils.isEmpty(inputTimeStr)) {
            return "";
        }
        Date date = TimeUtil.parseDate(inputTimeStr, inputPattern);
        if (date == null) {
            return "";
        }
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(date);
        calendarInstance.add(5, dayOffset);
        Date calendarInstanceTime = calendarInstance.getTime();
        String formattedDate = new SimpleDateFormat(outputPattern).format(calendarInstanceTime);
        return TextUtils.isEmpty(formattedDate) ? "" : formattedDate;
    }

    /**
     * The formatDate* wrappers differ only in the flag value handed to DateUtils.formatDateTime.
     */
    public static String formatDateLong(Context context, String timeStr, String inputPattern) {
        return formatDateTimeString(context, timeStr, inputPattern, 65576);
    }

    public static String formatDateShort(Context context, String timeStr, String inputPattern) {
        return formatDateTimeString(context, timeStr, inputPattern, 153);
    }

    public static String formatDateMedium(Context context, String timeStr, String inputPattern) {
        return formatDateTimeString(context, timeStr, inputPattern, 65572);
    }

    /**
     * The year is read in the default time zone, so a timestamp near a year boundary can give a
     * different answer on devices in other zones.
     */
    public static boolean isFarFutureDate(long timeMillis) {
        Date date = new Date(timeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) >= 2099;
    }

    /**
     * A null or non-numeric string leaves time at 0, which is not greater than the current clock,
     * so the result is false instead of an exception.
     */
    public static boolean isFutureTimestamp(String timeStr) {
        long time = 0;
        try {
            time = Long.parseLong(timeStr);
        } catch (NumberFormatException e) {
            LogC.info(TAG, "date format exception");
        }
        return time > System.currentTimeMillis();
    }

    /**
     * A ParseException yields 0, which callers receive as the epoch rather than as an error.
     */
    public static Long parseDateToLong(String timestamp, String format) {
        try {
            return Long.valueOf(new SimpleDateFormat(format).parse(timestamp).getTime());
        } catch (ParseException e) {
            LogC.info(TAG, "parseDateToLong ParseException");
            return Long.valueOf(0);
        }
    }

    /**
     * Unlike the other helpers, an unparseable string is returned unchanged rather than emptied,
     * so callers show the raw text. Empty input gives an empty string.
     */
    public static String formatDateTimeString(Context context, String inputTimeStr, String inputPatternStr, int formatFlags) {
        if (TextUtils.isEmpty(inputTimeStr)) {
            LogC.info(TAG, "getFormatDateString, timeStr is empty");
            return "";
        }
        Date date = TimeUtil.parseDate(inputTimeStr, inputPatternStr);
        if (date != null) {
            Calendar calendarInstance = Calendar.getInstance();
            calendarInstance.setTime(date);
            return DateUtils.formatDateTime(context, calendarInstance.getTimeInMillis(), formatFlags);
        }
        LogC.info(TAG, "getFormatDateString, date is null");
        return inputTimeStr;
    }

    public static String parseDateToString(String input, String format) {
        Date date = parseDate(input);
        if (date == null) {
            LogC.info(TAG, "parseDateToString, date is null");
            return "";
        }
        return TimeUtil.formatDate(date, format);
    }

    public static String convertDateFormat(String date, String inputFormat, String targetFormat) {
        return TimeUtil.convertDateFormat(date, inputFormat, targetFormat);
    }

    /**
     * Divides the millisecond gap by 60000, truncating toward zero. For example, 10:00:00 to
     * 10:01:59 is 119000 ms, which gives 1 and passes an interval of 1. An end before the start
     * gives a negative count, which passes any non-negative interval. A parse failure returns
     * false.
     */
    public static boolean isWithinTimeInterval(String startTime, String endTime, int timeIntervalMins) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DASH_DATE_TIME_FORMAT);
        try {
            Date startTimeInt = simpleDateFormat.parse(startTime);
            Date endTimeInt = simpleDateFormat.parse(endTime);
            return (endTimeInt.getTime() - startTimeInt.getTime()) / 60000 <= ((long) timeIntervalMins);
        } catch (ParseException e) {
            LogC.error(TAG, "timeIntervalConforms parse date error.");
            return false;
        }
    }
}
