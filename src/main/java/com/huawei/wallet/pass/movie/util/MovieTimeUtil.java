/*
 * Converts and compares movie times held as yyyyMMddHHmmss strings, or in a pattern the caller
 * gives. changeTimeInfo reformats a time. With the ISO flag it hands off to getCurrentTimeZone,
 * which reads the string as GMT and shows it as device-local time. isOverDue compares the time as
 * a number against a current-time string built from the local Calendar. parseTimeToMillis returns
 * epoch millis and, in global mode, reads the string as GMT. Each failure path reports an
 * analytics event through the shared static hiAnalyticsSceneInfo.
 */
package com.huawei.wallet.pass.movie.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MovieTimeUtil {
    private static final String TAG = "MovieTimeUtil";
    /**
     * Holds only the most recently built event; each failure path builds a new one and reports it
     * straight away.
     */
    private static HianalyticsSceneInfo hiAnalyticsSceneInfo = null;


    /**
     * 电影时间格式转换
     *
     * @param movieTimeStr 日期
     * @param changeFormat 时间格式化
     * @param isoFromat    是否是国际格式
     * @return 转换后的时间字符串
     */
    public static String changeTimeInfo(String movieTimeStr, String changeFormat, boolean isoFromat) {
        // A null source format makes the overload fall back to yyyyMMddHHmmss.
        return changeTimeInfo(movieTimeStr, null, changeFormat, isoFromat);
    }

    public static String changeTimeInfo(String movieTimeStr, String oriTimeFormat, String changeFormat,
        boolean isoFromat) {
        LogC.i(TAG, "changeTimeInfo timeStr :" + movieTimeStr, false);
        // Empty or null input is reported to analytics and returned as given, so null stays null.
        if (TextUtils.isEmpty(movieTimeStr)) {
            LogC.e(TAG, "changeTimeInfo timeStr is empty", false);
            hiAnalyticsSceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072010",
                    null, 10);
            MovieHiAnalyticsManager.startStamp(hiAnalyticsSceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(hiAnalyticsSceneInfo, "001",
                    4007, null, "movieTimeStr is empty", "-1");
            return movieTimeStr;
        }
        String movieTimeResult = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    TextUtils.isEmpty(oriTimeFormat) ? "yyyyMMddHHmmss" : oriTimeFormat);
            // The string is parsed before the ISO check, so input that fails here returns "" even
            // in ISO mode.
            Date currentTime = sdf.parse(movieTimeStr);
            if (isoFromat) {
                // getCurrentTimeZone parses again with the fixed yyyyMMddHHmmss pattern and
                // ignores oriTimeFormat and changeFormat; it returns null if that pattern does not
                // match.
                return getCurrentTimeZone(movieTimeStr);
            }
            // The source is read in the default time zone and written in the default locale. For
            // example, a value ending 193000 with the pattern HH:mm gives "19:30".
            sdf = new SimpleDateFormat(changeFormat, Locale.getDefault());
            movieTimeResult = sdf.format(currentTime.getTime());
        } catch (ParseException e) {
            // On a parse failure the caller gets an empty string, not null.
            movieTimeResult = "";
            LogC.e(TAG, "changeTimeInfo ParseException", false);
            hiAnalyticsSceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072011",
                null, 10);
            MovieHiAnalyticsManager.startStamp(hiAnalyticsSceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(hiAnalyticsSceneInfo, "001",
                4008, null, "is overDue parseException", "-1");
        }
        LogC.i(TAG, "changeTimeInfo movieTimeResult：" + movieTimeResult, false);
        return movieTimeResult;
    }

    /**
     * 获取当前时区对应的时间
     * 
     * @param movieTimeStr GMT时间字符串
     * @return 本地时区格式化后的时间，解析失败返回null
     */
    public static String getCurrentTimeZone(String movieTimeStr) {
        try {
            // Date use default time zone, so parse String to time with GMT+00:00
            SimpleDateFormat displayFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            displayFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            Date currentTime = displayFormat.parse(movieTimeStr);

            // change it to local time zone
            displayFormat.setTimeZone(TimeZone.getDefault());
            movieTimeStr = displayFormat.format(currentTime);
            // Formatting in the default zone and re-parsing with a default-zone formatter gives
            // back the same instant. The output is therefore the GMT input as local wall-clock
            // time, so a value ending 120000 in a GMT+8 zone shows 20:00.
            Date movieTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(movieTimeStr);
            String changeType = "yyyy\u5e74MM\u6708dd\u65e5 HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(changeType);
            String movieTimeResult = sdf.format(movieTime.getTime());

            return movieTimeResult;
        } catch (ParseException e) {
            LogC.e(TAG, "getCurrentTimeZone ParseException", false);
        }
        // Reached only when the string does not match yyyyMMddHHmmss.
        return null;
    }

    /**
     * 判断电影过期
     *
     * @param movieTimeStr 电影时间字符串
     * @return 是否过期
     */
    public static boolean isOverDue(String movieTimeStr) {
        boolean isOverDue = false;
        String systemTimeLong = getCurrentTimeString();
        try {
            // This assumes a 14-digit yyyyMMddHHmmss value, where numeric order equals time order.
            // Null or non-numeric input throws NumberFormatException and is treated as not
            // overdue.
            Long movieTimeLong = Long.valueOf(movieTimeStr);
            Long systemTimeNew = Long.valueOf(systemTimeLong);
            LogC.i(TAG, "changeTimeInfo movieTimeLong # systemTimeLong :" + movieTimeLong + " # " + systemTimeNew,
                false);
            // A ticket time equal to the current second counts as overdue.
            if (movieTimeLong.compareTo(systemTimeNew) <= 0) {
                isOverDue = true;
            } else {
                isOverDue = false;
            }
        } catch (NumberFormatException e) {
            isOverDue = false;
            LogC.i(TAG, "changeTimeInfo NumberFormatException", false);
            hiAnalyticsSceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072012",
                null, 10);
            MovieHiAnalyticsManager.startStamp(hiAnalyticsSceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(hiAnalyticsSceneInfo, "001",
                4009, null, "is overDue numberFormatException", "-1");
        }
        LogC.i(TAG, "changeTimeInfo isOverDue :" + isOverDue, false);
        return isOverDue;
    }

    /**
     * 动态生成yyyyMMddHHmmss字符串
     *
     * @return 当前时间字符串
     */
    private static String getCurrentTimeString() {
        // The Calendar uses the default zone, so the ticket value is compared as local wall-clock
        // time with no GMT shift.
        Calendar calendar = Calendar.getInstance();
        String year = padTwoDigits(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1.
        String month = padTwoDigits(calendar.get(Calendar.MONTH) + 1);
        String day = padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        String hour = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = padTwoDigits(calendar.get(Calendar.MINUTE));
        String second = padTwoDigits(calendar.get(Calendar.SECOND));
        LogC.i(TAG, "getSystemTime year-month-day-hour-minute-mill:" + year + "-" + month + "-" + day + "-" + hour
            + "-" + minute + "-" + second, false);
        return year + month + day + hour + minute + second;
    }

    private static String padTwoDigits(int num) {
        String numStr = "" + num;
        // Only single digits are padded, so 7 becomes "07" and 12 stays "12". A four-digit year
        // passes through unchanged, which keeps the string at 14 characters.
        return numStr.length() == 1 ? "0" + numStr : numStr;
    }


    /**
     * Returns 0 if parsing fails.
     */
    public static long parseTimeToMillis(String timeStr, String timeFormat, boolean isGlobal) {
        long timeInMillis = 0;
        SimpleDateFormat originSdf = new SimpleDateFormat(
                TextUtils.isEmpty(timeFormat) ? "yyyyMMddHHmmss" : timeFormat);
        Date currentTime = null;
        try {
            currentTime = originSdf.parse(timeStr);
            // Outside global mode, the time is read as device-local wall-clock time.
            if (!isGlobal) {
                timeInMillis = currentTime.getTime();
                return timeInMillis;
            }

            // Date use default time zone, so parse String to time with zone GMT raw offset
            originSdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            // After the GMT parse, the round trip through a local string parses back to the same
            // instant, so the result is the string read as GMT.
            currentTime = originSdf.parse(timeStr);
            // change it to local time zone
            originSdf.setTimeZone(TimeZone.getDefault());
            String movieTimeStr = originSdf.format(currentTime);
            Date movieTime = new SimpleDateFormat(
                    TextUtils.isEmpty(timeFormat) ? "yyyyMMddHHmmss" : timeFormat)
                    .parse(movieTimeStr);
            timeInMillis = movieTime.getTime();
        } catch (ParseException pe) {
            LogC.i(TAG, "parseTimeToMillis parse exception", false);
        }
        return timeInMillis;
    }
}
