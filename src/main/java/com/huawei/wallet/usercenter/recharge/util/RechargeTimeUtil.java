/*
 * Parses recharge timestamps in yyyy-MM-dd HH:mm:ss form and formats them for display.
 * getDateByString is the shared parser, and the clock formatters and formatRechargeShowTime build
 * on it. formatRechargeShowTime also uses getStartOfTodayMillis to label times from today or
 * yesterday. Every formatter is created per call and uses the default locale and time zone.
 */
package com.huawei.wallet.usercenter.recharge.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RechargeTimeUtil {
    public static final int MILLIS_PER_SECOND = 1000;
    public static final String LOG_TAG = "RechargeTimeUtil";
    public static final int SECONDS_PER_DAY = 86400;
    public static final int SECONDS_PER_HOUR = 3600;
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int SECONDS_PER_THIRTY_DAYS = 2592000;
    public static final int SECONDS_PER_YEAR = 31104000;
    public static final int UNIT_ONE = 1;

    public static Date getDateByString(String dateString) {
        LogC.info(LOG_TAG, "getDateByString", false);
        if (TextUtils.isEmpty(dateString)) {
            LogC.warn(LOG_TAG, "getDateByString time is null", false);
            return null;
        }
        // Backslash separators become dashes, so text in yyyy\MM\dd HH:mm:ss form parses with the
        // same pattern.
        if (dateString.contains("\\")) {
            dateString = dateString.replace("\\", "-");
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // An unparseable string is only logged, and the method then returns null, as it does
            // for empty input, so callers check for null.
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            LogC.warn(LOG_TAG, "ParseException", false);
        }
        return date;
    }

    public static String formatClockTime(String dateString) {
        Date date = getDateByString(dateString);
        if (date != null) {
            return new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(date.getTime()));
        }
        LogC.warn(LOG_TAG, "getDate messageDate is null", false);
        return "";
    }

    /**
     * Gives the same HH:mm:ss text as formatClockTime, or "" when the input does not parse.
     */
    public static String formatClockTimeOfDate(String dateString) {
        Date date = getDateByString(dateString);
        if (date != null) {
            return new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(date.getTime()));
        }
        LogC.warn(LOG_TAG, "getDate messageDate is null", false);
        return "";
    }

    public static String getLastDayOfMonth() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        // Field 5 is DAY_OF_MONTH. Setting it to its actual maximum moves today to the month's
        // last day, for example 29 in a leap February, which is then formatted as yyyy-MM-dd.
        gregorianCalendar.set(5, gregorianCalendar.getActualMaximum(5));
        String format = dateFormat.format(gregorianCalendar.getTime());
        LogC.info(LOG_TAG, "lastDay is " + format, false);
        return format;
    }

    // Current time minus the hours, minutes and seconds elapsed today
    public static long getStartOfTodayMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTimeMillis));
        // Fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. At 13:45:10.250
        // this subtracts (13·3600 + 45·60 + 10)·1000 + 250 = 49,510,250 ms.
        return currentTimeMillis - ((long) ((((calendar.get(11) * 3600) + (calendar.get(12) * 60)) + calendar.get(13)) * 1000)) - calendar.get(14);
    }

    public static String formatRechargeShowTime(Context context, String timeString) {
        if (context == null || StringUtil.isEmpty(timeString, false)) {
            LogC.warn(LOG_TAG, "setRechargeShowTime context is null", false);
            return "";
        } else if (StringUtil.isEmpty(timeString, false)) {
            LogC.warn(LOG_TAG, "setRechargeShowTime time is null", false);
            return "";
        } else {
            Date date = getDateByString(timeString);
            if (date == null) {
                LogC.warn(LOG_TAG, "setRechargeShowTime messageDate is null", false);
                return "";
            }
            long time = date.getTime();
            // The year is read by formatting the parsed time as yyyy and parsing it back, giving 0
            // if that fails. Field 1 below is YEAR for the current time.
            int year = StringUtil.parseInt(new SimpleDateFormat("yyyy").format(Long.valueOf(time)), 0);
            long currentTimeMillis = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(currentTimeMillis));
            int currentYear = calendar.get(1);
            long startOfTodayMillis = getStartOfTodayMillis();
            // 86,400,000 ms is one day, so the yesterday range covers the 24 hours before midnight
            // today.
            long startOfYesterdayMillis = startOfTodayMillis - 86400000;
            if (year == currentYear) {
                // Times at or after midnight today, including future ones, get the today label.
                // For example, at 13:45 a time of 09:00 today shows "<today> 09:00:00" and 20:00
                // yesterday shows "<yesterday> 20:00:00". Older times from this year show as
                // yyyy/MM/dd HH:mm:ss.
                if (time >= startOfTodayMillis) {
                    return context.getResources().getString(R.string.hwdateandtimepicker_calendar_title_today) + " " + new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(time));
                } else if (time >= startOfYesterdayMillis) {
                    return context.getResources().getString(R.string.hw_recharge_title_yesterday) + " " + new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(time));
                } else {
                    return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Long.valueOf(time));
                }
            } else {
                // A time from another year is returned exactly as given. So on the first of
                // January, a time from the previous day comes back in its original form rather
                // than labelled as yesterday.
                return timeString;
            }
        }
    }
}
