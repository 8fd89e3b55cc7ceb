/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat,
 * creating a new formatter on each call. Most methods default to the yyyy-MM-dd HH:mm:ss pattern.
 * Only parseDate fixes the Chinese locale and a GMT+8 zone, while the rest use the device default
 * locale and zone, so results mixed between them can differ by the zone offset.
 * getStringToLongDate feeds compareTime, and transTimeStringFormat wraps getStringToString. Parse
 * failures are logged, never thrown, and each method picks its own fallback result.
 */
package com.huawei.dcep.base.util.date;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * 日期时间格式转化工具类
 */
public class DateUtils{
    private static final String TAG = "tag-" + DateUtils.class.getSimpleName();

    /**
     * date string 转 date
     *
     * @param dateString 日期格式
     * @param format     时间日期格式 （年月日时分秒）
     * @return Date
     */
    public static Date parseDate(String dateString, String format) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        Date date = null;
        if (format == null || format.isEmpty()) {
            format = dateFormat;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINESE);
        // The zone is fixed to GMT+8 regardless of the device setting, so the same string gives
        // the same instant on every device.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            // On a ParseException the method returns null, so callers must check the result.
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            LogC.e(TAG, "sdf.parse error");
        }
        return date;
    }

    /**
     * Date转成字符串
     * @param date
     * @param format     时间日期格式 （年月日时分秒）
     * @return Date
     */
    public static String getTime(Date date, String format) {
        // Uses the device default zone and locale, unlike parseDate's fixed GMT+8.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 获得当前日期
     * YYYYMMddHHmmss
     *
     * @return String
     */
    public static String getNewDateStringThree() {
        Date date = new Date();
        SimpleDateFormat dd = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return dd.format(date);
    }

    /**
     * 获得当前日期
     * YYYYMMdd
     *
     * @return String
     */
    public static String getNewDateStringTwo() {
        Date date = new Date();
        SimpleDateFormat dd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return dd.format(date);
    }

    /**
     * 获得当前日期
     * yyyy-MM-dd HH:mm:ss
     *
     * @return String
     */
    public static String getNewDateString() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * long型时间转为string  yyyy-MM-dd HH:mm:ss格式
     *
     * @param date long of date
     * @return String
     */
    public static String getLongDateToString(long date) {
        Date d = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(d);
    }

    /**
     * string字符串转为yyyy-MM-dd HH:mm:ss   20181026183502
     *
     * @param strDate date format is yyyyMMddHHmmss
     * @return String
     */
    public static String transTimeStringFormat(String strDate) {
        // Reorders a compact 14-digit timestamp into the dashed form; an input that does not parse
        // comes back unchanged.
        return DateUtils.getStringToString(strDate, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * 时间转换
     *
     * @param strfom 源时间格式
     * @param strto  目标时间格式
     * @param str    待转换时间
     * @return srt
     */
    public static String getStringToString(String str, String strfom, String strto) {
        SimpleDateFormat dd1 = new SimpleDateFormat(strfom, Locale.getDefault());//返回一个指定的SimpleDateFormat
        SimpleDateFormat dd2 = new SimpleDateFormat(strto, Locale.getDefault());
        try {
            // If parsing fails, str still holds the input, so the original text is returned as is
            // instead of an error.
            Date date = dd1.parse(str);
            str = dd2.format(date);
        } catch (ParseException e) {
            LogC.e(TAG, "ParseException");
        }

        return str;
    }

    /**
     * String转long
     * 用于对比时间大小
     *
     * @param str string of date
     * @return long
     */
    public static long getStringToLongDate(String str) {
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Starts as the current time, which is what gets returned when str does not parse, so an
        // unreadable string compares as now.
        Date date = new Date();
        try {
            date = dd.parse(str);
        } catch (ParseException e) {
            LogC.e(TAG, "ParseException");
        }
        return date.getTime();
    }

    /**
     * 字符串转date
     *
     * @param dateStr String of date
     * @return Date
     */
    public static Date getStringToDate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // As in getStringToLongDate, a parse failure yields the current time rather than null;
        // this one logs at info level.
        Date date = new Date();
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            LogC.i(TAG, "ParseException");
        }
        return date;
    }


    /**
     * String to Long
     * String 为含有HH:mm:ss,毫秒 这样的数据
     *
     * @param str string
     * @return long
     */
    public static long getStringToLong(String str) {
        long sec = 0;
        // Expects hours:minutes:seconds,millis. Example: 01:02:03,450 gives 450 + 3,600,000 +
        // 120,000 + 3,000 = 3,723,450 ms.
        String[] arr = str.split(",");
        // Without exactly one comma the result is 0; with a comma but not three colon fields only
        // the millis are counted. Non-numeric parts throw NumberFormatException.
        if (arr.length == 2) {
            sec += Long.parseLong(arr[1]);
            String[] arrs = arr[0].split(":");
            if (arrs.length == 3) {
                sec += Long.parseLong(arrs[0]) * 60 * 60 * 1000 + Long.parseLong(arrs[1]) * 60 * 1000 + Long.parseLong(arrs[2]) * 1000;
            }
        }
        return sec;
    }

    /**
     * 判断新请求的时间减去上一次请求的时间，是否小于一分钟
     *
     * @param newTime new time
     * @param oldTime old  time
     * @return boolean
     */
    public static boolean compareTime(String newTime, String oldTime) {
        if (TextUtils.isEmpty(newTime)) {
            return true;
        }
        if (TextUtils.isEmpty(oldTime)) {
            return true;
        }
        // Both strings must be yyyy-MM-dd HH:mm:ss; an unparsable one becomes the current time.
        long newTime1 = DateUtils.getStringToLongDate(newTime);
        long oldTime1 = DateUtils.getStringToLongDate(oldTime);
        // Returns false only when the new time is strictly later and within 60,000 ms. For
        // example, 30 s later gives false, while 90 s later, an equal time or an earlier time
        // gives true.
        if (newTime1 > oldTime1 && (newTime1 - oldTime1) <= 60 * 1000) {
            return false;
        }
        return true;
    }

    /**
     * 计算两个时间差
     *
     * @param newtime new time
     * @param oldTime old time
     * @return diff
     */
    public static long differenceTime(String newtime, String oldTime) {
        LogC.i(TAG, "newtime:" + newtime + ";oldTime" + oldTime);

        long difference = 0;
        // Both strings are read as plain decimal longs, not as dates. For example, 1500 and 1000
        // give 500, while 1000 and 1500 give 0. Empty input gives 0, and a non-numeric one throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(newtime) && !TextUtils.isEmpty(oldTime)) {
            if (Long.parseLong(newtime) > Long.parseLong(oldTime)) {
                difference = Long.parseLong(newtime) - Long.parseLong(oldTime);
            }
        }

        return difference;
    }

    /**
     * 获取当月最后一天
     * @param date   月的年月日，截取至月
     * @return String
     */
    public static String lastDayOfMonth(String date) {
        SimpleDateFormat dd = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails the calendar keeps the current time, so the last day of the current
            // month is returned.
            calendar.setTime(Objects.requireNonNull(dd.parse(date)));
        } catch (ParseException e) {
            LogC.e(TAG,"ParseException");
        }
        // getActualMaximum accounts for month length and leap years, so any day in a 30-day month
        // moves to day 30.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // These time fields never reach the result, because the output pattern is yyyyMMdd.
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        calendar.set(Calendar.MILLISECOND,999);
        return dd.format(calendar.getTime());
    }
}
