/*
 * Decides whether the current moment falls inside a daily silent window given as two HHmm strings.
 * isInSilentTime turns each string into today's date at that hour and minute, then
 * isCurrentInTimeScope compares now with the pair. A begin time not earlier than the end time is
 * treated as a window that crosses midnight. Empty strings, non-numeric text, a length other than
 * four, or an hour of 24 or more or a minute of 60 or more all lead to false.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification;

import android.text.TextUtils;
import android.text.format.Time;

import com.huawei.wallet.commonbase.log.LogC;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";

    /**
     * Expects exactly four characters, hours then minutes; for example "0730" gives 07:30 today.
     * Any other length, or a value such as "2460", returns null, and non-digit text throws the
     * declared NumberFormatException.
     */
    public static Time formatHHmmTimeToCurrentDay(String strTime) throws NumberFormatException {
        if (strTime.length() != 4) {
            LogC.infoWithFlag(TAG, "formatHHmmTimeToCurrentDay : length != 4 ", false);
            return null;
        }
        int hour = Integer.parseInt(strTime.substring(0, 2));
        int minute = Integer.parseInt(strTime.substring(2, 4));
        if (hour < 24 && minute < 60) {
            return parseTime(hour, minute);
        }
        LogC.infoWithFlag(TAG, "formatHHmmTimeToCurrentDay : hour >= 24 or minute >= 60 ", false);
        return null;
    }

    /**
     * Returns true when now lies within begin and end, inclusive at both ends; a null argument
     * gives false. If begin is not before end, the window wraps midnight. For example, with begin
     * 22:00 and end 07:00, 03:00 and 23:30 are both inside and 12:00 is not. With equal begin and
     * end, the window covers the whole day. In that branch beginTime is changed in place.
     */
    public static boolean isCurrentInTimeScope(Time beginTime, Time endTime) {
        boolean returnValue = false;
        Time now = new Time();
        now.set(System.currentTimeMillis());
        if (beginTime != null && endTime != null && !beginTime.before(endTime)) {
            // Scope spans midnight: move the begin back one day, and treat anything after today's begin as inside
            beginTime.set(beginTime.toMillis(true) - 86400000L);
            if (!now.before(beginTime) && !now.after(endTime)) {
                returnValue = true;
            }
            // Rebuilds today's begin by adding the day back, since beginTime itself now holds
            // yesterday's instant.
            Time lastEndTime = new Time();
            lastEndTime.set(beginTime.toMillis(true) + 86400000L);
            if (!now.before(lastEndTime)) {
                returnValue = true;
            }
        } else if (beginTime == null || endTime == null) {
            LogC.infoWithFlag(TAG, "isCurrentInTimeScope  startTime or endTime is empty", false);
        } else if (!now.before(beginTime) && !now.after(endTime)) {
            returnValue = true;
        }
        return returnValue;
    }

    public static boolean isInSilentTime(String silentTimeBegin, String silentTimeEnd) {
        LogC.infoWithFlag(TAG, "isInSilentTime ", false);
        if (TextUtils.isEmpty(silentTimeBegin) || TextUtils.isEmpty(silentTimeEnd)) {
            LogC.infoWithFlag(TAG, "isInSilentTime time is null", false);
            return false;
        } else {
            try {
                return isCurrentInTimeScope(formatHHmmTimeToCurrentDay(silentTimeBegin), formatHHmmTimeToCurrentDay(silentTimeEnd));
            } catch (NumberFormatException e) {
                LogC.infoWithFlag(TAG, "isInSilentTime  NumberFormatException while formatting time, time is not number  ", false);
                return false;
            }
        }
    }

    /**
     * Takes today's date from the current clock and replaces only the hour and minute, so the
     * seconds of the current moment remain.
     */
    public static Time parseTime(int hour, int minute) {
        long now = System.currentTimeMillis();
        Time currentDay = new Time();
        currentDay.set(now);
        currentDay.hour = hour;
        currentDay.minute = minute;
        return currentDay;
    }
}
