/*
 * Formats and compares time strings in the compact yyyyMMddHHmmss form. changeTimeInfo either
 * copies the clock fields into a caller-supplied pattern, or, when asked, treats the input as GMT
 * and renders it in the device zone through getCurrentTimeZone. isOverDue compares such a string
 * as a number against the current local time, which getSystemTimeString builds using padTwoDigits.
 */
package com.huawei.wallet.base.pass.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MovieTimeUtil {
    /**
     * 转化时间的显示格式
     *
     * @param imgFetchTime 来源时间
     * @return 转化后的时间
     */
    public static String changeTimeInfo(String imgFetchTime, String fomat,
                                        boolean isAddTimeDiffer) {
        LogC.i("MovieTimeUtil", "changeTimeInfo timeStr :" + imgFetchTime, false);
        String movieTimeResult = "";
        if (TextUtils.isEmpty(imgFetchTime)) {
            LogC.e("MovieTimeUtil", "changeTimeInfo timeStr is empty", false);
            return imgFetchTime;
        }
        try {
            SimpleDateFormat sdfDefault = new SimpleDateFormat("yyyyMMddHHmmss");
            // The input is parsed before the branch is chosen, so unparsable text gives an empty
            // string even when isAddTimeDiffer is true.
            Date serverGTMDate = sdfDefault.parse(imgFetchTime);
            if (isAddTimeDiffer) {
                return getCurrentTimeZone(imgFetchTime);
            } else {
                SimpleDateFormat format1 = new SimpleDateFormat(fomat, Locale.getDefault());
                movieTimeResult = format1
                    .format(Long.valueOf(serverGTMDate.getTime()));
            }
        } catch (ParseException e) {
            LogC.e("MovieTimeUtil", "changeTimeInfo ParseException", false);
        }

        LogC.i("MovieTimeUtil", "changeTimeInfo movieTimeResult：" + movieTimeResult, false);
        return movieTimeResult;
    }

    /**
     * 根据时区，从gmt时间转化到当前时间，加上了时差
     */
    public static String getCurrentTimeZone(String imgFetchTime) {
        try {
            SimpleDateFormat sdfDefault = new SimpleDateFormat("yyyyMMddHHmmss");

            sdfDefault.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            Date gmtTime = sdfDefault.parse(imgFetchTime);
            // The default zone is used directly, so its daylight rules apply.
            sdfDefault.setTimeZone(TimeZone.getDefault());
            String curTiem = sdfDefault.format(gmtTime);

            //转换一次，把yyyyMMddHHmmss转成yyyy年MM月dd日 HH:mm
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // This parser also uses the default zone, so it recovers exactly the instant that
            // curTiem was formatted from.
            Date curTieTime = sdf.parse(curTiem);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

            return sdf2.format(curTieTime);
        } catch (ParseException e) {
            LogC.e("MovieTimeUtil", "getCurrentTimeZone ParseException", false);
        }
        return null;
    }

    /**
     * 判断时间是否已不晚于系统当前时间
     */
    public static boolean isOverDue(String strTime) {
        String systemServerDate;
        boolean isDayu = false;

        try {
            systemServerDate = getSystemTimeString();
            Long movieTimeLong = Long.valueOf(strTime);
            Long systemTimeLong = Long.valueOf(systemServerDate);
            LogC.i("MovieTimeUtil", "changeTimeInfo movieTimeLong # systemTimeLong :"
                + movieTimeLong + " # " + systemTimeLong, false);
            if ((movieTimeLong).compareTo(systemTimeLong) <= 0) {
                isDayu = true;
            } else {
                isDayu = false;
            }
        } catch (NumberFormatException e) {
            LogC.i("MovieTimeUtil", "changeTimeInfo NumberFormatException", false);
        }

        LogC.i("MovieTimeUtil", "changeTimeInfo isOverDue :" + isDayu, false);

        return isDayu;
    }

    /**
     * 查询系统的当前的时间
     *
     * @return String
     */
    private static String getSystemTimeString() {
        // Uses local time in the default zone. Calendar months start at 0, hence the +1, and mill
        // actually holds seconds. A four-digit year passes through padding unchanged, so the
        // result has 14 digits.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int mill = calendar.get(Calendar.SECOND);

        String yearStr = padTwoDigits(year);
        String monthStr = padTwoDigits(month);
        String dayStr = padTwoDigits(day);
        String hourStr = padTwoDigits(hour);
        String minuteStr = padTwoDigits(minute);
        String millStr = padTwoDigits(mill);

        LogC.i("MovieTimeUtil", "getSystemTime year-month-day-hour-minute-mill:" + yearStr
            + "-" + monthStr + "-" + dayStr + "-" + hourStr
            + "-" + minuteStr + "-" + millStr, false);
        return yearStr + monthStr + dayStr + hourStr + minuteStr + millStr;
    }

    /**
     * 给数据补0，比如一月->01 2月->02
     */
    private static String padTwoDigits(int data) {
        // Only single-character strings get a leading zero, so 5 gives "05", while 12 and -5 stay
        // unchanged.
        String dataStr = "" + data;
        if ((dataStr.length() == 1)) {
            dataStr = "0" + dataStr;
        }
        return dataStr;
    }
}
