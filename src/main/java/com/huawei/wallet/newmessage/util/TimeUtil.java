/*
 * Converts "yyyy-MM-dd HH:mm:ss" strings to and from milliseconds and day counts in the default
 * time zone. It compares those times with a server clock estimated from the local clock plus a
 * stored offset. Parsing failures are logged and collapse to fallback values (current time, 0 or 0
 * days) rather than exceptions.
 */
package com.huawei.wallet.newmessage.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    public static final String TAG = "TimeUtil";

    /**
     * Adds count calendar days (field 5 is Calendar.DATE) while keeping the clock time, so a count
     * of -1 gives the previous day at the same hour. If the string cannot be parsed, the calendar
     * keeps the current time, and the result is now plus count days.
     */
    public static String calculateDate2(String string, int count) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(format.parse(string).getTime());
        } catch (ParseException e) {
            LogC.infoWithFlag(TAG, "calculateDate() : date parse error", false);
        }
        calendar.add(5, count);
        return format.format(calendar.getTime());
    }

    /**
     * An empty or unparseable time parses to 0 and counts as already before the server time. A
     * time equal to the server time also counts as before.
     */
    public static boolean isBeforeServerTime(String string) {
        long invalidTimeMills = parseDateToMillis(string);
        if (invalidTimeMills == 0) {
            return true;
        }
        return invalidTimeMills - getServerTime(BaseCommonContext.getContext()) <= 0;
    }

    /**
     * True while the time is still after the server time; empty or unparseable times count as
     * expired.
     */
    public static boolean isNotExpired(String string) {
        return !isBeforeServerTime(string);
    }

    /**
     * Returns 0 for empty or unparseable input, so callers cannot tell that apart from a real
     * epoch-zero time.
     */
    public static long parseDateToMillis(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        long serverTime = 0;
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(string);
        } catch (ParseException eParse) {
            LogC.errorWithFlagRaw(TAG, "ParseException", false);
            return 0;
        }
        if (date == null) {
            LogC.infoWithFlag(TAG, "date is null", false);
            return 0;
        }
        serverTime = date.getTime();
        return serverTime;
    }

    /**
     * If either string fails to parse, one Date stays null and getDayGap returns 0.
     */
    public static int getDayGapCount2(String string, String end) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = format.parse(string);
            endDate = format.parse(end);
        } catch (ParseException e) {
            LogC.infoWithFlag(TAG, "getDayGapCount() : date parse error", false);
        }
        return getDayGap(startDate, endDate);
    }

    /**
     * Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so both dates are cut to
     * midnight before dividing by one day's milliseconds. A start at 23:00 and an end at 01:00 the
     * next day give 1, and the result is negative when end is before start.
     */
    public static int getDayGap(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        end.set(11, 0);
        end.set(12, 0);
        end.set(13, 0);
        end.set(14, 0);
        return (int) ((end.getTime().getTime() - calendar.getTime().getTime()) / 86400000L);
    }

    public static String getServerTimeStr(Context mContext) {
        long serverTime = getServerTime(mContext);
        String timeMilliStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(serverTime));
        LogC.info(TAG, "getTimeStr,serverSystemTime=" + serverTime);
        return timeMilliStr;
    }

    /**
     * The stored offset is in seconds, hence the factor of 1000. If no offset is stored, the
     * server time is just the local clock.
     */
    public static long getServerTime(Context mContext) {
        return System.currentTimeMillis() + (UserCenterPreferences.getInstance(mContext).getLong("wallet_server_local_time_difference", 0L) * 1000L);
    }
}
