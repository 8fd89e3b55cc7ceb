/*
 * Parses, formats, shifts and compares date strings through SimpleDateFormat, TimeUtil and
 * DateUtils, and reads the current time from the server with the device clock as fallback. Range
 * checks combine the two: isDateInRangeWithFormats formats the server time as a day and tests it
 * against both bounds with isTimeNotBefore. Several helpers report a failed parse through their
 * return value (false, "", null or the input unchanged). The lower part holds other names that
 * delegate to these implementations.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.TimeUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TransportDateUtil {
    public static final String TAG = "TransportDateUtil";

    public static final String DASH_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_SLASH_DMY_PATTERN = "dd/MM/yyyy HH:mm:ss";
    public static final String ISO_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String COMPACT_DATE_TIME_PATTERN = "yyyyMMddHHmmss";
    public static final String SHORT_COMPACT_DATE_TIME_PATTERN = "yyMMddHHmmss";
    public static final String MONTH_DAY_TIME_PATTERN = "MM/dd HH:mm";
    public static final String SLASH_DATE_MINUTE_PATTERN = "yyyy/MM/dd HH:mm";
    public static final String SLASH_DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
    public static final String SLASH_DATE_PATTERN = "yyyy/MM/dd";
    public static final String COMPACT_DATE_PATTERN = "yyyyMMdd";

    public static final String SHORT_COMPACT_DATE_PATTERN = "yyMMdd";

    public static final String TIME_PATTERN = "HHmmss";

    public static final String YEAR_MONTH_PATTERN = "yyyyMM";

    public static final String MONTH_DAY_PATTERN = "MMdd";

    /**
     * A fixed cut-off in epoch milliseconds; isDateForever treats any end date at or past it as
     * unlimited.
     */
    private static final long FOREVER_MILLIS = 4070908800000L;

    /**
     * Creates a new SimpleDateFormat on each call, because that class keeps mutable state and is
     * not thread-safe; the device's default locale is used.
     */
    public static String formatMillis(long timeMs, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(timeMs);
    }

    /**
     * True when right is the same instant as left or later, that is, when left is not after right;
     * Date.compareTo returns only -1, 0 or 1. If either string fails to parse, the result is
     * false.
     */
    public static boolean isTimeNotBefore(String left, String leftPattern, String right, String rightPattern) {
        DateFormat sdfLeft = new SimpleDateFormat(leftPattern, Locale.getDefault());
        DateFormat sdfRight = new SimpleDateFormat(rightPattern, Locale.getDefault());
        try {
            Date dateLeft = sdfLeft.parse(left);
            Date dateRight = sdfRight.parse(right);
            return dateRight.compareTo(dateLeft) != -1;
        } catch (ParseException e) {
            LogC.error(TAG, "compareTimesSize parse date error.");
            return false;
        }
    }

    /**
     * Both bounds are day strings in dd/MM/yyyy.
     */
    public static boolean isDateInRange(Context context, String from, String to) {
        return isDateInRangeWithFormats(context, from, "dd/MM/yyyy", to, "dd/MM/yyyy");
    }

    /**
     * The server time is formatted as a yyyy/MM/dd day, which parses back to midnight, so both
     * bounds are inclusive by whole day. from must fall on or before today, and today on or before
     * to.
     */
    public static boolean isDateInRangeWithFormats(Context context, String from, String fromPattern, String to, String toPattern) {
        long currentServerTimestamp = getServerTimeMillis(context);
        String currentDate = formatMillis(currentServerTimestamp, SLASH_DATE_PATTERN);
        return isTimeNotBefore(from, fromPattern, currentDate, SLASH_DATE_PATTERN)
            && isTimeNotBefore(currentDate, SLASH_DATE_PATTERN, to, toPattern);
    }

    public static String formatDateStringForLocale(Context context, String dateTimeStr, String fromPattern) {
        String date = TimeUtil.convertDateFormatQuick(dateTimeStr, fromPattern, DASH_DATE_TIME_PATTERN);
        return TimeUtil.formatDateForLocale(date, context);
    }

    /**
     * SimpleDateFormat.parse(String) starts at the beginning and may ignore trailing text, and it
     * is lenient unless the caller turned leniency off. A true result therefore does not prove the
     * whole string fits the pattern.
     */
    public static boolean isParsable(String str, SimpleDateFormat sdf) {
        try {
            sdf.parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Uses the server's system time only when a response exists with result code 0; in every other
     * case it falls back to the device clock.
     */
    public static long getServerTimeMillis(Context context) {
        ServerAccessGetSystemTimeResponse response = SPIServiceFactory.getSPIService(context).getServerSystemTime();
        if (response != null && response.getResultCode() == 0) {
            LogC.info(TAG, "getCurrentTimeMSFromServer success.");
            long currentTimeMS = response.getSystemTimeMillis() * 1000L;
            return currentTimeMS;
        } else {
            LogC.info(TAG, "getCurrentTimeMSFromServer error.");
            return System.currentTimeMillis();
        }
    }

    /**
     * Tries five patterns in order and keeps the first one that TimeUtil.parseDate reads. An empty
     * input, or a string that no pattern reads, gives null. The order decides which reading wins
     * when a string fits more than one pattern.
     */
    public static Date parseFlexibleDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        Date date = TimeUtil.parseDate(dateStr, "yyyy/M/d HH:mm:ss");
        if (date == null) {
            date = TimeUtil.parseDate(dateStr, DASH_DATE_TIME_PATTERN);
        }
        if (date == null) {
            date = TimeUtil.parseDate(dateStr, COMPACT_DATE_TIME_PATTERN);
        }
        if (date == null) {
            date = TimeUtil.parseDate(dateStr, MONTH_DAY_TIME_PATTERN);
        }
        if (date == null) {
            date = TimeUtil.parseDate(dateStr, SLASH_DATE_MINUTE_PATTERN);
        }
        return date;
    }

    /**
     * Reads the date as dd/MM/yyyy and writes it as yyyy/MM/dd, so the layout changes as well as
     * the day.
     */
    public static String shiftDmyDate(Context context, String date, int shift) {
        return shiftDate(context, date, "dd/MM/yyyy", SLASH_DATE_PATTERN, shift);
    }

    /**
     * Adds shift days with Calendar, and a negative shift goes back. Calendar carries over month
     * and year ends, so one day after the last day of a month is the 1st of the next. A null
     * context, an empty date or an unparseable date gives "". The output uses the default locale.
     */
    public static String shiftDate(Context context, String date, String inPattern, String outPattern, int shift) {
        if (context == null || TextUtils.isEmpty(date)) {
            return "";
        } else {
            Date dateTime = TimeUtil.parseDate(date, inPattern);
            if (dateTime == null) {
                return "";
            } else {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateTime);
                calendar.add(Calendar.DAY_OF_MONTH, shift);

                Date dayLater = calendar.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(outPattern);
                String output = simpleDateFormat.format(dayLater);
                if (TextUtils.isEmpty(output)) {
                    return "";
                } else {
                    return output;
                }
            }
        }
    }

    public static String formatDateStyleA(Context context, String transTime, String fromPattern) {
        int flag = 65576;
        return formatDateWithFlags(context, transTime, fromPattern, flag);
    }

    public static String formatDateStyleB(Context context, String transTime, String fromPattern) {
        int flag = 153;
        return formatDateWithFlags(context, transTime, fromPattern, flag);
    }

    public static String formatDateStyleC(Context context, String transTime, String fromPattern) {
        int flag = 65572;
        return formatDateWithFlags(context, transTime, fromPattern, flag);
    }

    /**
     * A null or non-numeric string becomes 0 and so gives false; only epoch milliseconds later
     * than the device clock give true.
     */
    public static boolean isFutureTimestamp(String millis) {
        long res;
        try {
            res = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            LogC.info(TAG, "date format exception");
            res = 0;
        }
        return res > System.currentTimeMillis();
    }

    /**
     * Empty input gives "", while an unparseable string is returned unchanged. Otherwise
     * DateUtils.formatDateTime renders the date in the device locale with the given flags.
     */
    public static String formatDateWithFlags(Context context, String transTime, String fromPattern, int flag) {
        if (TextUtils.isEmpty(transTime)) {
            LogC.info(TAG, "getFormatDateString, timeStr is empty");
            return "";
        }
        Date date = TimeUtil.parseDate(transTime, fromPattern);
        if (date == null) {
            LogC.info(TAG, "getFormatDateString, date is null");
            return transTime;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), flag);
    }

    /**
     * Reads the string with any pattern that parseFlexibleDate accepts and writes it in
     * outPattern; it gives "" when no pattern fits.
     */
    public static String parseDateToString(String date, String outPattern) {
        Date formattedDate = parseFlexibleDate(date);
        if (formattedDate == null) {
            LogC.info(TAG, "parseDateToString, date is null");
            return "";
        }
        return TimeUtil.formatDate(formattedDate, outPattern);
    }

    public static String convertDateFormat(String dateStr, String fromPattern, String toPattern) {
        return TimeUtil.convertDateFormatQuick(dateStr, fromPattern, toPattern);
    }

    /**
     * Computes from minus to in whole minutes, truncated toward zero, and passes when the result
     * is at most deltaMinutes, so a from earlier than to always passes. For example, to 10:00:00
     * and from 10:05:59 on the same day differ by 359 seconds, which is 5 minutes, so a delta of 5
     * passes. Either string not in yyyy-MM-dd HH:mm:ss gives false.
     */
    public static boolean timeIntervalConforms(String to, String from, int deltaMinutes) {
        SimpleDateFormat sdf = new SimpleDateFormat(DASH_DATE_TIME_PATTERN);
        try {
            Date d1 = sdf.parse(to);
            Date d2 = sdf.parse(from);
            long diff = d2.getTime() - d1.getTime();
            long minutes = diff / (1000 * 60);
            return minutes <= deltaMinutes;
        } catch (ParseException e) {
            LogC.error(TAG, "timeIntervalConforms parse date error.");
            return false;
        }
    }

    // The names the card, ride-code and Nol pages call the helpers above by.

    /** End dates at 0 or from 2099 on mean "valid for ever". */
    public static boolean isDateForever(long endDate) {
        return endDate <= 0 || endDate >= FOREVER_MILLIS;
    }

    /** Whether the date (any pattern parseFlexibleDate reads) is still ahead. */
    public static boolean isNotExpired(String date) {
        Date expired = parseFlexibleDate(date);
        return expired != null && expired.getTime() > System.currentTimeMillis();
    }

    public static Date parseDate(String date) {
        return parseFlexibleDate(date);
    }

    public static boolean isValidDate(String str, SimpleDateFormat sdf) {
        return isParsable(str, sdf);
    }

    public static boolean isValidFormat(String str, SimpleDateFormat sdf) {
        return isParsable(str, sdf);
    }

    public static boolean isMatchFormat(String str, SimpleDateFormat sdf) {
        return isParsable(str, sdf);
    }

    public static String formatTime(long timeMs, String pattern) {
        return formatMillis(timeMs, pattern);
    }

    public static String formatDate(long timeMs, String pattern) {
        return formatMillis(timeMs, pattern);
    }

    public static String formatDate(Context context, String dateTimeStr, String fromPattern) {
        return formatDateStringForLocale(context, dateTimeStr, fromPattern);
    }

    public static String formatDate(String dateStr, String fromPattern, String toPattern) {
        return convertDateFormat(dateStr, fromPattern, toPattern);
    }

    public static String convertFormat(String dateStr, String fromPattern, String toPattern) {
        return convertDateFormat(dateStr, fromPattern, toPattern);
    }

    public static String formatTimeString(String date, String outPattern) {
        return parseDateToString(date, outPattern);
    }

    /** left (in leftPattern) is at or before right (in rightPattern). */
    public static boolean isNotAfter(String left, String leftPattern, String right, String rightPattern) {
        return isTimeNotBefore(left, leftPattern, right, rightPattern);
    }

    /**
     * True when left is strictly earlier than right. A parse failure makes isTimeNotBefore false,
     * so it makes this method true.
     */
    public static boolean isBefore(String left, String leftPattern, String right, String rightPattern) {
        return !isTimeNotBefore(right, rightPattern, left, leftPattern);
    }

    public static boolean isDateBefore(String left, String leftPattern, String right, String rightPattern) {
        return isBefore(left, leftPattern, right, rightPattern);
    }

    public static boolean isInValidityPeriod(Context context, String from, String to) {
        return isDateInRange(context, from, to);
    }

    public static boolean isInValidPeriod(Context context, String from, String to) {
        return isDateInRange(context, from, to);
    }

    public static long getServiceTime(Context context) {
        return getServerTimeMillis(context);
    }

    public static long getCurrentTime(Context context) {
        return getServerTimeMillis(context);
    }

    public static long getCurrentDate(Context context) {
        return getServerTimeMillis(context);
    }

    public static String plusDays(Context context, String date, String inPattern, String outPattern, int days) {
        return shiftDate(context, date, inPattern, outPattern, days);
    }

    /** Month, day and time, as formatDateStyleB. */
    public static String getLocalizedDate(Context context, String time, String fromPattern) {
        return formatDateStyleB(context, time, fromPattern);
    }

    public static String getFormatMonthDateHour(Context context, String time, String fromPattern) {
        return formatDateStyleB(context, time, fromPattern);
    }

    /** Year and month, as formatDateStyleC. */
    public static String getFormatYearMonth(Context context, String time, String fromPattern) {
        return formatDateStyleC(context, time, fromPattern);
    }

    /** The month alone, as formatDateStyleA. */
    public static String formatMonth(Context context, String time, String fromPattern) {
        return formatDateStyleA(context, time, fromPattern);
    }

    /** Month and day without the year. */
    public static String formatDay(Context context, String time, String fromPattern) {
        return formatDateWithFlags(context, time, fromPattern, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }
}
