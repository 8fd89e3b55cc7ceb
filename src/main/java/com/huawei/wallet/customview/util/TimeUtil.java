/*
 * Converts between epoch milliseconds and date strings for display. The parsers read a local
 * "yyyy-MM-dd HH:mm:ss" form, a UTC form with a literal Z and milliseconds, and a form with a
 * numeric offset. Several methods chain: getLocalDateString, getLocalDateTimeString and
 * getDateOrTimePart parse with getUtcTimeMillis and then format. Failures are absorbed rather than
 * thrown. Depending on the method, a bad input gives 0, an empty string or the current time. Each
 * call creates its own SimpleDateFormat, so no formatter is shared between calls. English weekday
 * and month names come from the fixed constants, not from locale data.
 */
package com.huawei.wallet.customview.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化工具
 *
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {
    public static final String TAG = TimeUtil.class.getSimpleName();

    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";
    public static final String DATE_FORMAT_MONTH = "yyyy-MM";
    /**
     * Uses hh, the 1 to 12 hour field, with no AM/PM marker, so the same hour before and after
     * noon formats alike.
     */
    public static final String DATE_FORMAT_MILLIS_FILE = "yyyy-MM-dd-hh-mm-ss-SSS";
    public static final String DATE_FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_COMPACT = "yyyyMMddHHmmssSSS";
    public static final String DATE_FORMAT_SLASH_DAY = "yyyy/MM/dd";
    public static final String DATE_FORMAT_SLASH_MINUTE = "yyyy/MM/dd HH:mm";
    /**
     * The trailing Z is a numeric offset such as +0800, not a literal letter.
     */
    public static final String DATE_FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String DATE_FORMAT_US = "MM/dd/yyyy";
    public static final String WEEKDAY_MONDAY = "Monday";
    public static final String WEEKDAY_TUESDAY = "Tuesday";
    public static final String WEEKDAY_WEDNESDAY = "Wednesday";
    public static final String WEEKDAY_THURSDAY = "Thursday";
    public static final String WEEKDAY_FRIDAY = "Friday";
    public static final String WEEKDAY_SATURDAY = "Saturday";
    public static final String WEEKDAY_SUNDAY = "Sunday";
    public static final String MONTH_JAN = "Jan";
    public static final String MONTH_FEB = "Feb";
    public static final String MONTH_MAR = "Mar";
    public static final String MONTH_APR = "Apr";
    public static final String MONTH_MAY = "May";
    public static final String MONTH_JUN = "Jun";
    public static final String MONTH_JUL = "Jul";
    public static final String MONTH_AUG = "Aug";
    /**
     * This abbreviation has four letters, while the other month constants have three.
     */
    public static final String MONTH_SEPT = "Sept";
    public static final String MONTH_OCT = "Oct";
    public static final String MONTH_NOV = "Nov";
    public static final String MONTH_DEC = "Dec";

    /**
     * 获取当前时间毫秒值字符串
     * @return String
     */
    @Deprecated
    public static String getCurrentTimeString() {
        // Returns the same text as getCurrentTimeMillisString.
        return System.currentTimeMillis() + "";
    }

    /**
     * Desc:获取当前时间的String字符串
     * @return String
     */
    public static String getCurrentTimeMillisString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Desc:获取当前时间的 "yyyy-MM" 字符串
     */
    public static String getCurrentMonthString() {
        long currentTimeMillis = System.currentTimeMillis();
        // Uses the device's default time zone and locale.
        SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMAT_MONTH);
        return sf.format(currentTimeMillis);
    }

    /**
     * Desc:获取当前时间的星期
     *
     * @param millSeconds 时间戳
     * @return String
     */
    public static String getWeekdayName(long millSeconds) {
        // The Calendar uses the English locale but the default time zone; DAY_OF_WEEK runs from 1
        // for Sunday to 7 for Saturday, so each value maps to one constant.
        Calendar mCalendar = Calendar.getInstance(Locale.ENGLISH);
        Date datePlace = new Date(millSeconds);
        mCalendar.setTime(datePlace);
        String dayOfWeek = null;
        switch (mCalendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                dayOfWeek = WEEKDAY_SUNDAY;
                break;
            case 2:
                dayOfWeek = WEEKDAY_MONDAY;
                break;
            case 3:
                dayOfWeek = WEEKDAY_TUESDAY;
                break;
            case 4:
                dayOfWeek = WEEKDAY_WEDNESDAY;
                break;
            case 5:
                dayOfWeek = WEEKDAY_THURSDAY;
                break;
            case 6:
                dayOfWeek = WEEKDAY_FRIDAY;
                break;
            case 7:
                dayOfWeek = WEEKDAY_SATURDAY;
                break;
            default:
                break;
        }
        return dayOfWeek;
    }

    /**
     * 格式化时间
     *
     * @param time       时间字符串
     * @param fromFormat 原时间格式
     * @param toFormat   转换格式
     * @return 格式化后字符串
     */
    @Deprecated
    public static String convertTimeFormat(String time, String fromFormat, String toFormat) {
        // Forwards with the English locale, so month and day names in the patterns come out in
        // English.
        return com.huawei.wallet.utils.TimeUtil.convertDateFormatLocale(time, fromFormat, toFormat, Locale.ENGLISH);
    }

    /**
     * 获取短的英文时间，格式如：May 18, 2017
     *
     * @param time 时间
     * @return 时间String
     */
    public static String getShortEnglishDate(long time) {
        Calendar mCalendar = Calendar.getInstance(Locale.ENGLISH);
        Date datePlace = new Date(time);
        mCalendar.setTime(datePlace);
        // Joins the month abbreviation, a space, the unpadded day, a comma and space, and the
        // year; the 5th of March gives "Mar 5, " followed by the year.
        return getMonthAbbreviation(time) + " "
                + mCalendar.get(Calendar.DAY_OF_MONTH)
                + ", "
                + formatTimeMillis(time, "yyyy");
    }

    /**
     * 获取详细的英文时间，格式如：May 18,2017, 07:27
     *
     * @param time 时间
     * @return 时间String
     */
    public static String getEnglishDateTime(long time) {
        Calendar mCalendar = Calendar.getInstance(Locale.ENGLISH);
        Date datePlace = new Date(time);
        mCalendar.setTime(datePlace);
        // Unlike getShortEnglishDate, this puts no space between the day's comma and the year, and
        // it ends with a 24-hour HH:mm time.
        return getMonthAbbreviation(time) + " "
                + mCalendar.get(Calendar.DAY_OF_MONTH)
                + ","
                + mCalendar.get(Calendar.YEAR)
                + ", "
                + formatTimeMillis(time, "HH:mm");
    }

    /**
     * 格式化UTC时间
     *
     * @param UtcTime 转换前时间
     * @return 转换后时间
     */
    @Deprecated
    public static String formatUtcDateString(String UtcTime) {
        // An unparseable string makes getUtcTimeMillis return 0, and that 0 goes on to formatting
        // unchanged.
        return formatTimeMillis(getUtcTimeMillis(UtcTime), DATE_FORMAT_DATETIME);
    }

    /**
     * 将日期格式化定义为 "yyyy-MM-dd HH:mm:ss" 格式 , 使用默认default格式化
     *
     * @param millSeconds 时间毫秒值
     * @return 对应日期String
     */
    @Deprecated
    public static String formatDateTime(long millSeconds) {
        return com.huawei.wallet.utils.TimeUtil.formatMillis(millSeconds, DATE_FORMAT_DATETIME);
    }

    /**
     * 将毫秒值 按照格式formatPattern 形成日期(可自定义格式)
     *
     * @param millSeconds   时间毫秒值
     * @param formatPattern 自定义规则
     * @return 对应日期String
     */
    @Deprecated
    public static String formatTimeMillis(long millSeconds, String formatPattern) {
        return com.huawei.wallet.utils.TimeUtil.formatMillis(millSeconds, formatPattern);
    }

    /**
     * 将时间毫秒值 ，按照指定的格式和时区（timeZone）格式化
     *
     * @param millSeconds   时间毫秒值
     * @param formatPattern SimpleDateFormat字符串规则
     * @param timeZone      时区
     * @return 对应日期String
     */

    public static String getFormattedTimeWithZone(long millSeconds, String formatPattern, TimeZone timeZone) {
        String modifiedResult = "";
        // Zero and negative values give an empty string, so the epoch itself and earlier instants
        // are never formatted.
        if (millSeconds <= 0) {
            return modifiedResult;
        }

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern);
            // A null zone keeps the formatter's default zone, which is the device zone.
            if (timeZone != null) {
                simpleDateFormat.setTimeZone(timeZone);
            }

            modifiedResult = simpleDateFormat.format(millSeconds);
        } catch (IllegalArgumentException exp) {
            // An invalid pattern throws IllegalArgumentException from the constructor and leaves
            // the result empty.
            LogC.error(TAG, "getFormattedTimeWithTimeZone error, format=" + formatPattern, false);
        }
        return modifiedResult;
    }

    public static String getLocalDateString(String time) {
        String result = "";
        if (StringUtil.isEmpty(time,true)) {
            LogC.debug(TAG, "getLocalTime time is empty", false);
            return result;
        }
        // Only a positive parse result is formatted; an unparseable or empty-millis string leaves
        // the result empty.
        if (getUtcTimeMillis(time) > 0) {
            Date date = new Date(getUtcTimeMillis(time));
            LogC.info(TAG, "getLocalTime language = " + Locale.getDefault().getLanguage());
            // The language code is matched with contains: zh, bo and ug take the SHORT date style,
            // and other languages take MEDIUM. Both use the default locale and zone.
            if (Locale.getDefault().getLanguage().contains("zh") ||
                    Locale.getDefault().getLanguage().contains("bo") ||
                    Locale.getDefault().getLanguage().contains("ug")) {
                result = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
            } else {
                result = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
            }
        }
        LogC.debug(TAG, "getLocalTime timeMillis is 0", false);
        return result;
    }

    public static String getLocalDateTimeString(String time) {
        String result = "";
        if (StringUtil.isEmpty(time,true)) {
            LogC.debug(TAG, "getLocalTime time is empty", false);
            return result;
        }
        if (getUtcTimeMillis(time) > 0) {
            Date date = new Date(getUtcTimeMillis(time));
            LogC.info(TAG, "getLocalTime language = " + Locale.getDefault().getLanguage());
            if (Locale.getDefault().getLanguage().contains("zh") ||
                    Locale.getDefault().getLanguage().contains("bo") ||
                    Locale.getDefault().getLanguage().contains("ug")) {
                // Appends a 24-hour time to the locale date in the same two language groups as
                // getLocalDateString.
                result = DateFormat.getDateInstance(DateFormat.SHORT).format(date) + " " +
                        formatTimeMillis(date.getTime(), "HH:mm");
            } else {
                result = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " " +
                        formatTimeMillis(date.getTime(), "HH:mm");
            }
        }
        LogC.debug(TAG, "getLocalTime timeMillis is 0", false);
        return result;
    }

    /**
     * 将日期时间字符串转换成时间戳 ，形式如 :2017-05-02 10:20:10
     *
     * @param dateTimeString 日期时间字符串
     * @return 字符类型时间戳
     */
    @Deprecated
    public static String parseDateTimeToMillisString(String dateTimeString) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMAT_DATETIME);
            // Empty input and a parse failure both fall back to the current time, so the result is
            // always a number string.
            if (TextUtils.isEmpty(dateTimeString)) {
                return System.currentTimeMillis() + "";
            }
            Date date = sf.parse(dateTimeString);

            if (null == date) {
                return System.currentTimeMillis() + "";
            }
            return date.getTime() + "";
        } catch (ParseException exp) {
            return System.currentTimeMillis() + "";
        }
    }

    /**
     * 返回时间戳所在当天最后一毫秒的 yyyy-MM-dd HH:mm:ss 字符串
     * @param timeStamp 时间戳
     * @return 当天结束时间String
     */
    public static String getEndOfDayString(long timeStamp) {
        // Formats and re-parses the day in the default zone to drop the time of day. It then adds
        // one day and subtracts 1 ms to land on 23:59:59 of the same day. A timestamp at 14:00
        // gives that day's date with 23:59:59. If parsing fails, the Calendar keeps the current
        // time.
        SimpleDateFormat tempsdf = new SimpleDateFormat(DATE_FORMAT_DAY);
        String timeString = tempsdf.format(timeStamp);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(tempsdf.parse(timeString));
        }catch (ParseException exp) {
            LogC.debug(TAG, "getMaxTimeOfxCurrentDate ParseException", false);
        }
        cal.add(Calendar.DAY_OF_YEAR, 1);
        Date currentDate = new Date(cal.getTime().getTime() - 1);
        SimpleDateFormat dbdf = new SimpleDateFormat(DATE_FORMAT_DATETIME);

        return dbdf.format(currentDate).toString();
    }

    /**
     * Desc:获取当前月份的英文缩写
     * @param time 时间戳
     * @return String
     */
    public static String getMonthAbbreviation(long time) {
        Calendar mCalendar = Calendar.getInstance(Locale.ENGLISH);
        Date datePlace = new Date(time);
        mCalendar.setTime(datePlace);
        String monthString = null;
        // Calendar.MONTH is zero-based, so 0 is January and 11 is December.
        switch (mCalendar.get(Calendar.MONTH)) {
            case 0:
                monthString = MONTH_JAN;
                break;
            case 1:
                monthString = MONTH_FEB;
                break;
            case 2:
                monthString = MONTH_MAR;
                break;
            case 3:
                monthString = MONTH_APR;
                break;
            case 4:
                monthString = MONTH_MAY;
                break;
            case 5:
                monthString = MONTH_JUN;
                break;
            case 6:
                monthString = MONTH_JUL;
                break;
            case 7:
                monthString = MONTH_AUG;
                break;
            case 8:
                monthString = MONTH_SEPT;
                break;
            case 9:
                monthString = MONTH_OCT;
                break;
            case 10:
                monthString = MONTH_NOV;
                break;
            case 11:
                monthString = MONTH_DEC;
                break;
            default:
                monthString = null;
        }
        return monthString;
    }

    /**
     * 将指定格式的日期时间字符串转换成毫秒时间戳
     *
     * @param dateTimeString 字符串时间
     * @return 毫秒时间戳
     */
    public static long parseDateTimeToMillis(String dateTimeString) {
        // Empty input and unparseable strings both return 0. isInValidPeriod relies on this.
        if (TextUtils.isEmpty(dateTimeString)) {
            return 0;
        }

        try {
            SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMAT_DATETIME);
            return sf.parse(dateTimeString).getTime();
        } catch (ParseException exp) {
            LogC.error(TAG, "ParseException error", false);
            return 0;
        }
    }

    /**
     * Desc:获取当前时间的日期或时分秒，yyyy/mm/dd HH:mm的形式
     *
     * @param date time
     * @param onlyGetDate dat
     * @return String
     */
    public static String getDateOrTimePart(String date, boolean onlyGetDate) {
        // A null date returns an empty string. An empty or unparseable date parses to 0, which
        // getFormattedTimeWithZone turns into an empty string.
        long millis = 0;
        if (null == date) {
            return "";
        }
        millis = getUtcTimeMillis(date);
        String dataTime = getFormattedTimeWithZone(millis, DATE_FORMAT_SLASH_MINUTE, TimeZone.getDefault());
        String result = "";
        if (TextUtils.isEmpty(dataTime)) {
            return result;
        }
        // The slash-minute pattern holds one space, so index 0 is the yyyy/MM/dd part and index 1
        // is the HH:mm part.
        String[] datas = dataTime.split(" ");

        if (onlyGetDate) {
            if (0 < datas.length) {
                result = datas[0];
            }
        } else {
            if (1 < datas.length) {
                result = datas[1];
            }
        }
        return result;
    }

    /**
     * Desc:获取两个时间的秒数差
     *
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @return long
     */
    public static long getTimeDiffSeconds(String beginTime, String endTime) {
        DateFormat df = new SimpleDateFormat(DATE_FORMAT_DATETIME);
        long diff = 0;
        try {
            Date begin = df.parse(beginTime);
            Date end = df.parse(endTime);
            // A parse failure leaves diff at 0, so the method returns 0 seconds.
            diff = end.getTime() - begin.getTime();
        } catch (ParseException exp) {
            LogC.reportError(TAG, "ParseException.", 907118119, LogErrorConstant.formatErrorInfo("TimeUtil.getTimeDiff", "ParseException"), false);
        }
        // Integer division truncates toward zero; 1999 ms gives 1, and -1500 ms gives -1.
        return diff / 1000;
    }

    /**
     * Desc:UTC时间（用"-"分割）转时间戳
     * @param utcTime UTC时间
     * @return long
     */
    public static long getUtcTimeMillis(String utcTime) {
        LogC.debug(TAG, "getUTCTimeMillis begin", false);
        if (TextUtils.isEmpty(utcTime)) {
            return 0;
        }
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        // The quoted 'Z' is a literal letter, not a zone, and the pattern requires three fraction
        // digits; a string without ".SSS" fails to parse and returns 0.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The zone must be set to UTC, because the literal Z carries no offset and the string
        // would otherwise be read in local time.
        df.setTimeZone(utcTimeZone);
        LogC.debug(TAG, "getUTCTimeMillis : formattedTime = " + utcTime, false);
        try {
            Date date = df.parse(utcTime);
            return date.getTime();
        } catch (ParseException exp) {
            LogC.error(TAG, "getUTCTimeMillis : parseexception", false);
            return 0;
        }
    }

    /**
     * @param utcTime 时间类型
     * @return 时间戳
     */
    public static long getUtcToMillis(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return 0;
        }
        long utcToMillisResult = 0;
        // The numeric offset in the string decides the instant, so no zone is set on the
        // formatter.
        DateFormat df = new SimpleDateFormat(DATE_FORMAT_ISO8601);
        try {
            Date date = df.parse(utcTime);
            utcToMillisResult = date.getTime();
        } catch (ParseException exp) {
            LogC.error(TAG, "getUTCToMillis : parseexception", false);
        }
        return utcToMillisResult;
    }

    /**
     * 将UTC时间字符串转换为 yyyy/MM/dd 格式
     *
     * @param expireTime 过期时间
     * @return yyyy/MM/dd 格式日期
     */
    public static String getUtcYear(String expireTime) {
        if (TextUtils.isEmpty(expireTime)) {
            return "";
        }
        String yearResult = "";
        DateFormat df = new SimpleDateFormat(DATE_FORMAT_ISO8601);
        try {
            Date date = df.parse(expireTime);
            // The result is formatted in the device zone, so near midnight the day shown can
            // differ from the day in the string.
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_SLASH_DAY);
            yearResult = sdf.format(date.getTime());
        } catch (ParseException exp) {
            LogC.error(TAG, "getUTCYear : parseexception", false);
        }
        return yearResult;
    }

    /**
     * 转换Visa时间格式
     * @param deallineExpire deallineExpire
     * @return Visa时间格式
     */
    public static String getVisaTimeMillis(String deallineExpire) {
        // Starts from the current time, which is returned for empty input or a parse failure. The
        // pattern takes whole seconds with a literal Z, read as UTC.
        String expireDate = "" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(deallineExpire)) {
            Date utcTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                utcTime = sdf.parse(deallineExpire);
                if (utcTime != null) {
                    expireDate = String.valueOf(utcTime.getTime());
                }
            } catch (ParseException exp) {
                LogC.error("TimeUtil", "handleVisaTime: time format illegally " + deallineExpire, false);
            }
        }

        return expireDate;
    }

    /**
     * 校验是否在有效期内
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return true有效
     */
    public static boolean isInValidPeriod(String startTime, String endTime) {
        long currentTime = System.currentTimeMillis();
        // Both bounds empty means always valid. With only an end, now must be before it; with only
        // a start, now must be after it. With both, the end must be after the start and now
        // strictly between them. An unparseable bound becomes 0, so an unparseable end with no
        // start gives false.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            return true;
        } else if (TextUtils.isEmpty(startTime)) {
            return currentTime < parseDateTimeToMillis(endTime);
        } else if (TextUtils.isEmpty(endTime)) {
            return currentTime > parseDateTimeToMillis(startTime);
        } else {
            long st = parseDateTimeToMillis(startTime);
            long et = parseDateTimeToMillis(endTime);
            return et > st && currentTime > st && currentTime < et;
        }
    }

    // Names callers use for the helpers above.
    public static String convertDateFormat(String date, String fromFormat, String toFormat) { return convertTimeFormat(date, fromFormat, toFormat); }
    /**
     * Formats as yyyy-MM-dd HH:mm:ss.
     */
    public static String formatDateMillis(long millSeconds) { return formatDateTime(millSeconds); }
    public static String formatDateWithPattern(long millSeconds, String pattern) { return formatTimeMillis(millSeconds, pattern); }
    public static String formatMillis(long millSeconds, String pattern) { return formatTimeMillis(millSeconds, pattern); }
    public static String formatShortDate(long millSeconds) { return getShortEnglishDate(millSeconds); }
    /**
     * 24-hour time of day only.
     */
    public static String formatTimeOfDay(long millSeconds) { return formatTimeMillis(millSeconds, "HH:mm"); }
    /**
     * Returns the yyyy/MM/dd part of the local rendering of a UTC string.
     */
    public static String formatDate(String utcTime) { return getDateOrTimePart(utcTime, true); }
    /**
     * Returns the HH:mm part of the local rendering of a UTC string.
     */
    public static String formatTime(String utcTime) { return getDateOrTimePart(utcTime, false); }
    public static String formatTime(String utcTime, boolean onlyGetDate) { return getDateOrTimePart(utcTime, onlyGetDate); }
    public static String parseDateString(String dateTimeString) { return parseDateTimeToMillisString(dateTimeString); }
    /**
     * Parses with the UTC literal-Z format, not the local yyyy-MM-dd HH:mm:ss form.
     */
    public static long parseTimeToMillis(String utcTime) { return getUtcTimeMillis(utcTime); }
    /**
     * Returns whole seconds, not milliseconds.
     */
    public static long getTimeGap(String beginTime, String endTime) { return getTimeDiffSeconds(beginTime, endTime); }

    /** Now, formatted with the pattern, or as yyyy-MM-dd HH:mm:ss when the pattern is empty. */
    public static String formatDateString(String pattern) {
        // TextUtils.isEmpty is also true for null, so a null pattern falls back to the default
        // format too.
        return formatTimeMillis(System.currentTimeMillis(), TextUtils.isEmpty(pattern) ? DATE_FORMAT_DATETIME : pattern);
    }
}
