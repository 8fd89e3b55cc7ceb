/*
 * Decides whether the current time falls inside a silent period given as two "HHmm" strings.
 * isInSilentTime turns both ends into today's times with formatHHmmTimeToCurrentDay and parseTime,
 * then isCurrentInTimeScope compares them with now, treating an end at or before the start as a
 * period that crosses midnight. Input that fails parsing or the range check gives false.
 */
package com.huawei.wallet.base.pass.model.overseas.notification;

import android.text.TextUtils;
import android.text.format.Time;

import com.huawei.wallet.commonbase.log.LogC;

public class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getSimpleName();

    /**
     * Example: "0830" gives hour 8 and minute 30 today; a string not four characters long, or with
     * hour 24 or more or minute 60 or more, gives null. Non-digit text throws
     * NumberFormatException, which isInSilentTime catches.
     */
    public static Time formatHHmmTimeToCurrentDay(String timeStr) throws NumberFormatException {
        if (timeStr.length() != 4) {
            LogC.i(TAG, "formatHHmmTimeToCurrentDay : length != 4 ", false);
            return null;
        }
        String hourStr = timeStr.substring(0, 2);
        String minuteStr = timeStr.substring(2, 4);
        int hour = Integer.parseInt(hourStr);
        int minutes = Integer.parseInt(minuteStr);
        if (hour >= 24 || minutes >= 60) {
            LogC.i(TAG, "formatHHmmTimeToCurrentDay : hour >= 24 or minute >= 60 ", false);
            return null;
        }
        return parseTime(hour, minutes);
    }

    public static boolean isInSilentTime(String startTime, String endTime) {
        LogC.i(TAG, "isInSilentTime ", false);
        boolean isInslientTime = false;
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            LogC.i(TAG, "isInSilentTime time is null", false);
            return false;
        }
        try {
            isInslientTime = isCurrentInTimeScope(formatHHmmTimeToCurrentDay(startTime), formatHHmmTimeToCurrentDay(endTime));
        } catch (NumberFormatException e) {
            LogC.i(TAG, "isInSilentTime  NumberFormatException while formatting time, time is not number  ", false);
        }
        return isInslientTime;
    }

    /**
     * Starts from the current time and overwrites only hour and minute, so the date and seconds
     * stay those of now.
     */
    public static Time parseTime(int hour, int minute) {
        long currentTimeMillis = System.currentTimeMillis();
        Time timeStr = new Time();
        timeStr.set(currentTimeMillis);
        timeStr.hour = hour;
        timeStr.minute = minute;
        return timeStr;
    }

    /**
     * With start 22:00 and end 06:00, start moves in place to 22:00 yesterday; at 03:00 now lies
     * between them, giving true; at 12:00 it does not and is before far, 22:00 today, giving
     * false; at 23:00 it is past far, giving true. Otherwise true only when start <= now <= end,
     * and a null end gives false.
     */
    public static boolean isCurrentInTimeScope(Time startTime, Time endTime) {
        Time far;
        Time nowTime = new Time();
        nowTime.set(System.currentTimeMillis());
        boolean isInScope = false;
        if (startTime != null && endTime != null && !startTime.before(endTime)) {
            // The scope crosses midnight, so it is taken to start on the previous day
            startTime.set(startTime.toMillis(true) - 86400000L);
            if (!nowTime.before(startTime) && !nowTime.after(endTime)) {
                isInScope = true;
            }
            far = new Time();
            far.set(startTime.toMillis(true) + 86400000L);
            if (nowTime.before(far)) {
                return isInScope;
            }
        } else {
            if (startTime == null || endTime == null) {
                LogC.i(TAG, "isCurrentInTimeScope  startTime or endTime is empty", false);
                return isInScope;
            }
            if (nowTime.before(startTime) || nowTime.after(endTime)) {
                return isInScope;
            }
        }
        return true;
    }
}
