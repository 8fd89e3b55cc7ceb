/*
 * Compares two epoch-millisecond times by calendar day in the default time zone. Each value is
 * formatted to a seconds-resolution string and parsed back, which drops the milliseconds, before
 * era, year and day of year are compared.
 */
package com.huawei.wallet.beacon.notification;

import com.huawei.wallet.commonbase.log.LogC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTools {
    public static boolean isSameDay(long currentTimeMills, long dbBeaconTimeMills) {
        boolean isSameDay = false;
        try {
            Calendar currentTime = Calendar.getInstance();
            Calendar dbBeaconTime = Calendar.getInstance();
            SimpleDateFormat formatCurrentTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat formatDbBeaconTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // Any exception in the round trip leaves the result false, so a failure reads as
            // different days.
            Date currentTimeDate = formatCurrentTime.parse(formatCurrentTime.format(Long.valueOf(currentTimeMills)));
            Date dbBeaconTimeDate = formatDbBeaconTime.parse(formatDbBeaconTime.format(Long.valueOf(dbBeaconTimeMills)));
            currentTime.setTime(currentTimeDate);
            dbBeaconTime.setTime(dbBeaconTimeDate);
            isSameDay = isSameCalendarDay(currentTime, dbBeaconTime);
            LogC.i("TimeTools", "isSameDay = " + isSameDay, false);
            return isSameDay;
        } catch (ParseException e) {
            LogC.e("TimeTools", "date parse ParseException", false);
            return isSameDay;
        } catch (Exception e2) {
            LogC.e("TimeTools", "date parse error", false);
            return isSameDay;
        }
    }

    /**
     * Day of year with year and era identifies one day: 23:59:59 and 00:00:01 the next morning
     * differ; a null argument gives false.
     */
    private static boolean isSameCalendarDay(Calendar currentTime, Calendar dbBeaconTime) {
        return currentTime != null && dbBeaconTime != null && currentTime.get(Calendar.ERA) == dbBeaconTime.get(Calendar.ERA) && currentTime.get(Calendar.YEAR) == dbBeaconTime.get(Calendar.YEAR) && currentTime.get(Calendar.DAY_OF_YEAR) == dbBeaconTime.get(Calendar.DAY_OF_YEAR);
    }
}
