/*
 * Converts and compares date-time strings and epoch milliseconds using SimpleDateFormat patterns,
 * Calendar arithmetic and Android DateUtils. Most methods catch parse failures and return a
 * fallback instead of throwing: false, 0, an empty string or the unchanged input, depending on the
 * method. parseDateFlexible tries several patterns in turn and backs parseDateToString.
 * formatDateTimeWithFlags backs the three DateUtils formatting helpers. All parsing and formatting
 * uses the default locale and time zone.
 */
package com.huawei.wallet.cardart.util;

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

    public static final String logTag = "TransportDateUtil";

    public static final String dateTimeFormatDmy = "dd/MM/yyyy HH:mm:ss";
    public static final String dateTimeFormatYmdSlash = "yyyy/MM/dd HH:mm";
    public static final String dateTimeFormatYmdHms = "yyyy-MM-dd HH:mm:ss";
    public static final String shortDateTimeFormat = "MM/dd HH:mm";
    public static final String compactDateTimeFormat = "yyyyMMddHHmmss";
    public static final String yearMonthFormat = "yyyyMM";
    public static final String monthDayFormat = "MMdd";

    public static String formatTimestamp(long timestamp, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // The value is boxed because SimpleDateFormat.format(Object) accepts a Number and treats
        // it as epoch milliseconds.
        return format.format(Long.valueOf(timestamp));
    }

    public static boolean compareTimesSize(String a, String aFormat, String b, String bFormat) {
        SimpleDateFormat aFormatter = new SimpleDateFormat(aFormat, Locale.getDefault());
        SimpleDateFormat bFormatter = new SimpleDateFormat(bFormat, Locale.getDefault());
        try {
            Date dateA = aFormatter.parse(a);
            Date dateB = bFormatter.parse(b);
            // Date.compareTo returns -1, 0 or 1, so this is true when a is earlier than or equal
            // to b. Unparsable input gives false.
            return dateA.compareTo(dateB) != 1;
        } catch (ParseException e) {
            LogC.error(logTag, "compareTimesSize parse date error.");
            return false;
        }
    }

    /**
     * Only a trial parse is done. SimpleDateFormat.parse(String) may stop before the end of the
     * text, so trailing characters after a matching prefix do not make it fail.
     */
    public static boolean canParseDate(String input, final SimpleDateFormat formatter) {
        try {
            formatter.parse(input);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Patterns are tried in a fixed order and the first non-null result wins, so an input that
     * matches an earlier pattern is never read by a later one. Empty or null input returns null at
     * once.
     */
    public static Date parseDateFlexible(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        Date parsed = TimeUtil.parseDate(
                dateString, "yyyy/M/d HH:mm:ss");
        if (parsed == null) {
            parsed = TimeUtil.parseDate(
                    dateString, "yyyy-MM-dd HH:mm:ss");
        }
        if (parsed == null) {
            parsed = TimeUtil.parseDate(
                    dateString, compactDateTimeFormat);
        }
        if (parsed == null) {
            parsed = TimeUtil.parseDate(
                    dateString, shortDateTimeFormat);
        }
        if (parsed == null) {
            parsed = TimeUtil.parseDate(
                    dateString, dateTimeFormatYmdSlash);
        }
        return parsed;
    }

    public static String addDefaultDays(Context context, String inputTime, int days) {
        // Reads day/month/year and writes year/month/day. For example, adding 3 days to the 30th
        // of a 31-day month gives the 2nd of the next month, in yyyy/MM/dd.
        return addDaysWithFormats(context, inputTime, "dd/MM/yyyy", "yyyy/MM/dd", days);
    }

    public static String addDaysWithFormats(Context context, final String inputTime,
                                            String inputFormat, String outputFormat, int daysToAdd) {
        String outputTime;
        // A null context or empty input returns "" without parsing; the context is not used
        // otherwise.
        if (context != null && !TextUtils.isEmpty(inputTime)) {
            Date date = TimeUtil.parseDate(inputTime, inputFormat);
            if (date == null) {
                return "";
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.add rolls the month and year over, and a negative count moves
                // backwards.
                calendar.add(Calendar.DATE, daysToAdd);
                Date dateNew = calendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat(outputFormat);
                outputTime = formatter.format(dateNew);
                if (TextUtils.isEmpty(outputTime)) {
                    return "";
                } else {
                    return outputTime;
                }
            }
        } else {
            return "";
        }
    }

    public static String formatFullDateTime(Context context, String time, String format) {
        // These flags go to DateUtils.formatDateTime, whose output follows the device locale and
        // time zone.
        final int timeFormatFlag = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_MONTH_DAY
                | DateUtils.FORMAT_NO_YEAR;
        return formatDateTimeWithFlags(context, time, format, timeFormatFlag);
    }

    public static String formatShortDate(Context context, String time, String format) {
        final int timeFormatFlag = DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME;
        return formatDateTimeWithFlags(context, time, format, timeFormatFlag);
    }

    public static String formatDateAndTimeAbbrev(Context context, String time, String format) {
        final int timeFormatFlag = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_MONTH_DAY
                | DateUtils.FORMAT_SHOW_YEAR;
        return formatDateTimeWithFlags(context, time, format, timeFormatFlag);
    }

    /**
     * True when the timestamp falls in the year 2099 or later, in the default calendar and time
     * zone.
     */
    public static boolean isFarFuture(long timeLong) {
        Date time = new Date(timeLong);
        Calendar cal1;
        cal1 = Calendar.getInstance();
        cal1.setTime(time);

        int maxYear = 2099;

        int year1 = cal1.get(Calendar.YEAR);
        return year1 >= maxYear;
    }

    public static boolean isTimestampInFuture(String timeStr) {
        // A non-numeric string leaves time at 0, which is never later than now, so the result is
        // false.
        long time = 0;
        long now = System.currentTimeMillis();
        try {
            time = Long.parseLong(timeStr);
        } catch (NumberFormatException e) {
            LogC.warn(logTag, "date format exception");
        }
        return time > now;
    }

    public static Long parseDateToLong(String timeStr, String format) {
        // Unparsable input returns 0 rather than null, and the result is boxed into a Long.
        long time = 0;
        try {
            Date parseDate = new SimpleDateFormat(format).parse(timeStr);
            time = parseDate.getTime();
        } catch (ParseException e) {
            LogC.warn(logTag, "parseDateToLong ParseException");
        }
        return time;
    }

    public static String formatDateTimeWithFlags(Context context, String timeStr,
                                                 String format, int timeFormatFlag) {
        // When the string cannot be parsed with the given format, it is returned unchanged instead
        // of "", so callers may get the raw text back.
        String finalTime = timeStr;
        if (TextUtils.isEmpty(timeStr)) {
            LogC.warn(logTag, "getFormatDateString, timeStr is empty");
            return "";
        }
        Date date = TimeUtil.parseDate(timeStr, format);
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            long timeMillis = calendar.getTimeInMillis();
            return DateUtils.formatDateTime(context, timeMillis, timeFormatFlag);
        } else {
            LogC.warn(logTag, "getFormatDateString, date is null");
        }
        return finalTime;
    }

    /**
     * 时间转换后变成string
     *
     * @param dateString string时间
     * @param endFormat  要变成的格式
     * @return 输出格式化后的时间
     */
    public static String parseDateToString(String dateString, String endFormat) {
        // Uses parseDateFlexible's pattern order; an unrecognised string yields "".
        Date date = parseDateFlexible(dateString);
        if (date == null) {
            LogC.warn(logTag, "parseDateToString, date is null");
            return "";
        }
        return TimeUtil.formatDate(date, endFormat);
    }

    /**
     * 时间转换后变成string
     *
     * @param date        入参date日期
     * @param beforFormat date之前的格式
     * @param endFormat   要变成的格式
     * @return 输出格式化后的时间
     */
    public static String convertDateString(String date, String beforFormat, String endFormat) {
        return TimeUtil.convertFormat(date, beforFormat, endFormat);
    }

    /**
     * 两个时间是否满足时间间隔
     *
     * @param changedDate  变化后的时间
     * @param originalDate 变化前的时间
     * @param limitMinute  限制时间间隔（分钟）
     * @return true表示时间间隔满足；false表示时间间隔不匹配
     */
    public static boolean isTimeIntervalWithin(String changedDate, String originalDate, int limitMinute) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = format.parse(changedDate);
            Date date2 = format.parse(originalDate);
            // The sign is dropped in the next step, so the order of the two arguments does not
            // matter.
            long diff = date2.getTime() - date1.getTime();

            // Integer division truncates to whole minutes. A gap of 10 min 59 s counts as 10 and
            // passes a limit of 10, while 11 minutes fails. Both strings must be in yyyy-MM-dd
            // HH:mm:ss form, and a parse failure returns false.
            if (Math.abs(diff) / 60000L > limitMinute) {
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            LogC.error(logTag, "timeIntervalConforms parse date error.");
            return false;
        }
    }
}
