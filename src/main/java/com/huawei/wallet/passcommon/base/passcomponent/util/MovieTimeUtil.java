/*
 * Converts and compares timestamps held as 14-digit yyyyMMddHHmmss strings. changeTimeInfo
 * reformats one with a caller's pattern, or hands it to convertToLocalTime, which reads it as UTC
 * and renders it in the device time zone with a fixed year-month-day pattern. getCurrentTimeString
 * builds the current local time in the same 14-digit form, which lets isTimeNotAfterNow compare
 * both as numbers.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MovieTimeUtil {
    public static final String TAG = "MovieTimeUtil";

    public static String changeTimeInfo(String timeStr, String pattern, boolean toLocalTime)
    {
        // An empty or null input is returned unchanged rather than as an empty string.
        if (TextUtils.isEmpty(timeStr))
        {
            LogC.warn("MovieTimeUtil", "changeTimeInfo timeStr is empty", false);
            return timeStr;
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try
        {
            // The parse runs even when toLocalTime is set, so input that this format cannot parse
            // returns an empty string on both paths.
            Date date = inputFormat.parse(timeStr);
            if (toLocalTime)
            {
                // On this path the pattern argument is not used, and the result is null if
                // convertToLocalTime hits a parse error.
                timeStr = convertToLocalTime(timeStr);
                return timeStr;
            }
            // The date is read in the device's default zone and formatted with the caller's
            // pattern and the default locale, with no zone shift.
            String formatted = new SimpleDateFormat(pattern, Locale.getDefault()).format(Long.valueOf(date.getTime()));
            timeStr = formatted;
            return timeStr;
        }
        catch (ParseException e)
        {
            LogC.warn("MovieTimeUtil", "changeTimeInfo ParseException", false);
        }
        return "";
    }

    public static String convertToLocalTime(String timeStr)
    {
        try
        {
            DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // Parsing in UTC and then formatting in the default zone shifts the clock fields by
            // the device offset; on a device at UTC+8, 10:00 in the input becomes 18:00.
            format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            Date utcDate = format.parse(timeStr);
            format.setTimeZone(TimeZone.getDefault());
            String localTime = format.format(utcDate);
            // The shifted text is parsed again and rendered as year, month, day, hour and minute,
            // dropping the seconds.
            Date localDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(localTime);
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(localDate);
        }
        catch (ParseException e)
        {
            LogC.warn("MovieTimeUtil", "getCurrentTimeZone ParseException", false);
        }
        // Returns null on parse failure, which changeTimeInfo passes back to its caller.
        return null;
    }

    public static String getCurrentTimeString()
    {
        Calendar localCalendar = Calendar.getInstance();
        // Calendar fields 1, 2, 5, 11, 12 and 13 are the year, month, day of month, 24-hour hour,
        // minute and second; the month is zero-based, hence the +1.
        return padTwoDigits(localCalendar.get(1)) + padTwoDigits(localCalendar.get(2) + 1) + padTwoDigits(localCalendar.get(5)) + padTwoDigits(localCalendar.get(11)) + padTwoDigits(localCalendar.get(12)) + padTwoDigits(localCalendar.get(13));
    }

    public static String padTwoDigits(int value)
    {
        // Pads single-digit values, so 7 becomes 07 and 12 stays 12; a four-digit year passes
        // through unchanged.
        String str = value + "";
        if (str.length() == 1) {
            return "0" + str;
        }
        return str;
    }

    public static boolean isTimeNotAfterNow(String timeStr)
    {
        String currentTime = getCurrentTimeString();
        boolean result = false;
        try
        {
            // Both sides are 14-digit yyyyMMddHHmmss numbers, so numeric order matches time order,
            // and an equal value counts as not after now. A null or non-numeric timeStr throws
            // NumberFormatException and yields false.
            if (Long.valueOf(timeStr).compareTo(Long.valueOf(currentTime)) <= 0)
            {
                result = true;
            }
        }
        catch (NumberFormatException e)
        {
            LogC.info("MovieTimeUtil", "changeTimeInfo NumberFormatException", false);
        }
        return result;
    }
}
