/*
 * Converts between date strings, Date, Calendar and epoch milliseconds with SimpleDateFormat, and
 * answers questions such as age, day distance, month length, and whether a time is today or
 * outside a window around now. Most methods are static and build a new formatter per call, using
 * the device's default time zone and often its default locale. Instance methods are reached
 * through the lazily created singleton from getInstance, and dayToMillis on that shared instance
 * reuses the sdf2 field. Parse failures are logged and mapped to a per-method fallback: 0, -1, "",
 * null, the input string or a caller-supplied default.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.util.SafeString;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 提供时间存储及读取功能的工具类
 */
public class PetalPayTimeUtil {
    public static final String FORMAT_DATE_1 = "yyyy-MM-dd HH:mm:ss:SSS";
    public static final String FORMAT_DATE_2 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE_3 = "yyyy-MM-ddHHmmss";
    public static final String FORMAT_DATE_4 = "yyyy-MM-dd";
    public static final String FORMAT_DATE_5 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String FORMAT_DATE_6 = "yyyy/MM/dd HH:mm";
    public static final String FORMAT_DATE_ZH = "yyyyMMddHHmmssSSS";
    /**
     * MONTH is a padding threshold for mergeDate: values up to 9 get a leading zero.
     */
    public static final int MONTH = 9;
    private static final String TAG = "PetalPayTimeUtil";
    private static final int FIRST_DAY_OF_MONTH = 1;
    private static final int FOUR = 4;
    private static final int ONE_HUNDRED = 100;
    private static final int FOUR_HUNDRED = 400;
    private static final int ZERO = 0;
    private static final long DAY_UNIT = 3600L;
    private static final long HOUR_UNIT = 24L;
    private static final long MILLI_UNIT = 1000L;
    /**
     * 3600 × 24 × 1000 = 86,400,000 milliseconds in one day.
     */
    private static final long ONE_DAY = DAY_UNIT * HOUR_UNIT * MILLI_UNIT;
    private static final long REDUCE_TIME = 900000L;
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyyMMdd";
    public static final String DATE_FORMAT_YYYY_MM = "yyyy-MM";
    public static final String DATE_FORMAT_YYYYMM = "yyyyMM";
    public static final String DATE_FORMAT_YYYY_MM_DD_WITH_SLASHES = "yyyy/MM/dd";
    public static final String DATE_INFO_YEAR = "yyyy";
    public static final String DATE_INFO_MONTH = "MM";
    /**
     * Shared by every caller of the singleton's dayToMillis; SimpleDateFormat keeps mutable state
     * while parsing.
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static long dateByFormat(String dateString, String dateFormat) {
        // Falls back to the current time when the string does not parse.
        return dateByFormat(dateString, dateFormat, System.currentTimeMillis());
    }

    public static long dateByFormat(String dateString, String dateFormat, long defaultTime) {
        long dateTime;
        // Default locale and time zone; parsing is lenient, so a month of 13 with "yyyy-MM-dd"
        // rolls into January of the next year instead of failing.
        DateFormat df = new SimpleDateFormat(dateFormat);
        try {
            // DateFormat.parse may stop before the end of the text, so trailing characters are
            // ignored rather than rejected.
            dateTime = df.parse(dateString).getTime();
        } catch (ParseException ex) {
            dateTime = defaultTime;
            LogPetalPay.error(TAG, "dateByFormat parse failed date: " + dateString, false);
        }
        return dateTime;
    }

    public static int getAge(String birthday, String pattern) {
        return getAge(birthday, "", pattern);
    }

    public static int getAge(String birthday, String nowadays, String pattern) {
        // An unparsable birthday yields age 0, as does an unparsable nowadays below.
        Date birDate = parseDate(birthday, pattern);
        if (null == birDate) {
            return ZERO;
        }
        Calendar birthday1 = Calendar.getInstance();
        birthday1.setTime(birDate);
        Calendar now = Calendar.getInstance();
        // An empty or null nowadays means the age is measured against the current date.
        if (!TextUtils.isEmpty(nowadays)) {
            Date nowDate = parseDate(nowadays, pattern);
            if (null == nowDate) {
                return ZERO;
            }
            now.setTime(nowDate);
        }
        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
        int yearBirth = birthday1.get(Calendar.YEAR);
        int monthBirth = birthday1.get(Calendar.MONTH);
        int dayOfMonthBirth = birthday1.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // Subtracts a year when the birthday has not yet come this year: born on 5/20 and now on
        // 5/19 twenty-four years later gives 24 then 23, while on 5/20 it stays 24. Both months
        // are Calendar's zero-based values, so comparing them directly is consistent.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age -= 1;
                }
            } else {
                age -= 1;
            }
        }
        return age;
    }

    public static String getCurrentTime() {
        // Produces the "yyyy-MM-dd HH:mm:ss" form that Timestamp.valueOf accepts, which
        // getDateToTimestamp relies on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    public static String getCurrentTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Inserts dashes so yyyyMMdd text becomes yyyy-MM-dd; empty input returns "" before any
     * parsing.
     */
    public String getFormatDateStr(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }
        return getFormatDateStr(dateString, DATE_FORMAT_YYYY_MM_DD, FORMAT_DATE_4);
    }

    public String getFormatDateStr(String string, String oldFormat, String newFormat) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(oldFormat, Locale.US);
        SimpleDateFormat newDateFormat = new SimpleDateFormat(newFormat, Locale.US);
        try {
            // DateFormat.parse throws rather than returning null on failure, so failures reach the
            // catch and end as "".
            Date date = format.parse(string);
            if (date != null) {
                return newDateFormat.format(date);
            }
        } catch (ParseException exception) {
            LogPetalPay.error(TAG, "formatDate ParseException");
        }
        return "";
    }

    /**
     * Same yyyyMMdd to yyyy-MM-dd conversion as getFormatDateStr, but static and with the default
     * locale.
     */
    public static String formatDate(String dateString) {
        try {
            SimpleDateFormat oldDateFormat = new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD);
            Date date = oldDateFormat.parse(dateString);
            SimpleDateFormat newDateFormat = new SimpleDateFormat(FORMAT_DATE_4);
            return newDateFormat.format(date);
        } catch (ParseException exception) {
            LogPetalPay.error(TAG, "formatDate ParseException");
            return "";
        }
    }

    public static String formatDate2StringZh(Date dateFrom, String timeFormat) {
        // A null date returns null, not "" like the string-based formatters.
        if (dateFrom == null) {
            return null;
        } else {
            SimpleDateFormat df = null;
            // Locale.CHINA only changes localized text such as month or weekday names; numeric
            // fields come out the same.
            df = new SimpleDateFormat(timeFormat, Locale.CHINA);
            return df.format(dateFrom);
        }
    }

    public static Calendar getCurrentDateWithoutHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // clear() resets the hour, minute, second and millisecond fields, so setting only year,
        // month and day yields midnight at the start of today.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * get current month time
     */
    public static String getCurrentMonth() {
        Date date = new Date();
        // Six digits yyyyMM; getCurrentYearMonth gives the dashed yyyy-MM form.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_YYYYMM, Locale.ENGLISH);
        return dateFormat.format(date);
    }

    public static String getCurrentYearMonth() {
        DateFormat dataFormat = new SimpleDateFormat(DATE_FORMAT_YYYY_MM);
        Date date = new Date();
        return dataFormat.format(date);

    }

    public static int getDateToTimestamp() {
        String timeStamp = getCurrentTime();
        // Round-trips now through a seconds-precision string, dropping milliseconds; the result is
        // seconds since the epoch, or 0 on failure.
        return stringToTimestamp(timeStamp);
    }

    /**
     * get day distance
     */
    public static int getDayDistance(String start, String expire, String timeFormat) {
        // An unparsable value becomes 0, the epoch, rather than an error, so the distance is then
        // measured from that point.
        long startLong = getTimeLong(timeFormat, start);
        long expireLong = getTimeLong(timeFormat, expire);
        // Division truncates toward zero: 36 hours gives 1, -36 hours gives -1, and a 23-hour day
        // across a daylight-saving change gives 0.
        long distance = (expireLong - startLong) / ONE_DAY;
        return (int) distance;
    }

    public static int getDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // month acts as a 1-based month number: Calendar reads it as the zero-based index of the
        // following month, and stepping back one day lands on the last day of the requested one,
        // so (year, 2) sets March 1 and returns 28 or 29, and 12 rolls into January of the next
        // year and returns 31.
        calendar.set(year, month, FIRST_DAY_OF_MONTH);
        // 退回一天，取前一个日历月的最后一天
        calendar.add(Calendar.DATE, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static PetalPayTimeUtil getInstance() {
        // Holder idiom: the nested class, and so INSTANCE, is initialized on the first call, and
        // class initialization runs only once.
        return PetalPayTimeUtilInstance.INSTANCE;
    }

    public static String getNewFormatDate(String dateString, String rawFormat, String newFormat) {
        // Any empty argument returns dateString unchanged, and so does a parse failure because ret
        // starts as the input.
        if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(rawFormat) && !TextUtils.isEmpty(newFormat)) {
            DateFormat df = new SimpleDateFormat(rawFormat);
            String ret = dateString;
            try {
                Date date = df.parse(dateString);
                DateFormat df2 = new SimpleDateFormat(newFormat);
                // Passing the long works because DateFormat.format(Object) treats a Number as
                // milliseconds.
                ret = df2.format(date.getTime());
            } catch (ParseException ex) {
                LogPetalPay.error(TAG, "getNewFormatTime parse failed date: " + dateString, false);
            }
            return ret;
        }
        return dateString;
    }

    public static long getTimeLong(String format, String str) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            LogPetalPay.info("PayChangeBillUtil getTimeLong parseException", false);
            // 0 on failure cannot be told apart from a string that parses to the epoch.
            return ZERO;
        }
        return date.getTime();

    }

    /**
     * is Exceed distance time
     */
    public static boolean isExceedDistanceTime(long time, int timeDistance) {
        // int times long is computed as long, so large day counts do not overflow; 2 days is
        // 172,800,000 ms. abs makes future times count as well, and the comparison is strict.
        long distanceTime = timeDistance * ONE_DAY;
        return Math.abs(System.currentTimeMillis() - time) > distanceTime;
    }

    public static boolean isExceedSecondTime(long time, int timeDistance) {
        // Same check in seconds: a distance of 30 means more than 30,000 ms from now.
        long distanceTime = timeDistance * MILLI_UNIT;
        return Math.abs(System.currentTimeMillis() - time) > distanceTime;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is leap by the 400 test, 1900 is not, and 2024 is.
        return year % FOUR_HUNDRED == 0 || (year % FOUR == 0 && year % ONE_HUNDRED != 0);
    }

    public static boolean isToday(long time) {
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        // 比较年月日
        return today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * merge date
     */
    public static String mergeDate(int year, int month, int d) {
        StringBuilder returnDate = new StringBuilder();
        returnDate.append(year);
        // Pads month and day below 10 with one zero, so (year, 3, 5) gives the year followed by
        // "0305"; the year is not padded and zero or negative values are not checked.
        if (month <= MONTH) {
            returnDate.append("0");
            returnDate.append(month);
        } else {
            returnDate.append(month);
        }
        if (d <= MONTH) {
            returnDate.append("0");
            returnDate.append(d);
        } else {
            returnDate.append(d);
        }
        return returnDate.toString();
    }

    public static Date parseDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // Lenient default-locale parse; null on failure, which getAge turns into 0.
            return sdf.parse(date);
        } catch (ParseException e) {
            LogPetalPay.error(TAG, "parseDate ParseException");
        }
        return null;
    }

    public static Integer stringToTimestamp(String time) {
        int times = 0;
        try {
            // Timestamp.valueOf accepts only yyyy-[m]m-[d]d hh:mm:ss[.f...]; other text throws
            // IllegalArgumentException and leaves 0. Dividing by 1000 gives seconds, and the int
            // cast keeps only 32 bits.
            Timestamp ts = Timestamp.valueOf(time);
            times = (int) (ts.getTime() / 1000);
        } catch (IllegalArgumentException e) {
            LogPetalPay.info(TAG, "stringToTimestamp IllegalArgumentException", false);
        }
        // 0 is the failure value, so an input at the epoch itself is also logged as an error.
        if (times == 0) {
            LogPetalPay.info(TAG, "stringToTimestamp error", false);
        }
        return times;
    }

    public static String timeToDateByFormat(long time, String dateFormat) {
        DateFormat df = new SimpleDateFormat(dateFormat);
        return df.format(new Date(time));
    }

    public String dateFormat(String dateString, SimpleDateFormat inputDateFormat, SimpleDateFormat outputDateFormat) {
        // Empty input or a null formatter returns dateString unchanged, whereas a parse failure
        // returns "".
        if (!(TextUtils.isEmpty(dateString) || inputDateFormat == null || outputDateFormat == null)) {
            try {
                Date date = inputDateFormat.parse(dateString.trim());
                return outputDateFormat.format(date);
            } catch (ParseException e) {
                LogPetalPay.info("PetalPayDateUtil getDateFormat parseException", false);
                return "";
            }
        } else {
            return dateString;
        }
    }

    public long dayToMillis(String dayString) {
        try {
            Calendar calendar = Calendar.getInstance();
            // sdf2 parses yyyy-MM-dd in the US locale, so the result is midnight at the start of
            // that day in the default zone; -1 signals failure.
            calendar.setTime(sdf2.parse(dayString));
            return calendar.getTimeInMillis();
        } catch (ParseException pe) {
            LogPetalPay.error(TAG, "dayToMillis Parse Exception", false);
        }
        return -1L;
    }

    public long getCurrentCalendarTime() {
        DateFormat dataFormat = new SimpleDateFormat(DATE_FORMAT_YYYY_MM, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            // Formats now as yyyy-MM and parses it back, truncating to midnight on the first day
            // of the current month; if parsing failed the calendar keeps the current time.
            String date = getCurrentYearMonth();
            calendar.setTime(dataFormat.parse(date));
        } catch (ParseException parseException) {
            LogPetalPay.error(TAG, "parse input date failed cause of ParseException", false);
        }
        return calendar.getTimeInMillis();
    }

    public long getCurrentDayDate() {
        DateFormat dataFormat = new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD, Locale.US);
        Date date = new Date();
        // The result is the date digits yyyyMMdd read as a long, not milliseconds.
        String currentDayDataStr = dataFormat.format(date);
        long currentDayData;
        try {
            currentDayData = Long.parseLong(currentDayDataStr);
        } catch (NumberFormatException e) {
            currentDayData = ZERO;
            LogPetalPay.error(TAG, "getCurrentDayDate NumberFormatException", false);
        }
        return currentDayData;
    }

    public String getDateFormat(String dateString) {
        boolean isEmpty = TextUtils.isEmpty(dateString);
        if (isEmpty) {
            LogPetalPay.info("getDateFormat is return null", false);
            return "";
        }
        // Only the date separators change, "-" to "/"; empty input or a parse failure returns "".
        String oldDateFormatter = "yyyy-MM-dd HH:mm:ss";
        String newDateFormatter = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(oldDateFormatter);
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(newDateFormatter);
        try {
            Date date = inputDateFormat.parse(dateString.trim());
            return outputDateFormat.format(date);
        } catch (ParseException e) {
            LogPetalPay.info("PetalPayDateUtil getDateFormat parseException", false);
        }
        return "";
    }

    public String getMonthLastDay(String monthValue) {
        boolean isEmpty = TextUtils.isEmpty(monthValue);
        // Needs at least six characters: the first four are the year, the next two the 1-based
        // month, and anything after is ignored.
        if (isEmpty || monthValue.length() < 6) {
            return "";
        }
        String year = SafeString.substring(monthValue, 0, 4);
        String month = SafeString.substring(monthValue, 4, 6);
        int theYear = ZERO;
        int theMonth = ZERO;
        try {
            theYear = Integer.parseInt(year);
            theMonth = Integer.parseInt(month);
        } catch (NumberFormatException e) {
            LogPetalPay.error(TAG, "onClickEvent NumberFormatException", false);
            return "";
        }
        int val = FIRST_DAY_OF_MONTH;
        int intval = val;
        Calendar cale = null;
        cale = Calendar.getInstance();
        cale.set(Calendar.YEAR, theYear);
        // Converts the 1-based month to Calendar's zero-based index; lenient handling sends 13
        // into January of the next year.
        cale.set(Calendar.MONTH, theMonth - val);
        //设置日历中月份的第一天，也就一号
        cale.set(Calendar.DAY_OF_MONTH, intval);
        //在本月内回滚一天，得到该月最后一天
        cale.roll(Calendar.DAY_OF_MONTH, -intval);
        // Setting day 1 before rolling matters: if today's day stayed in place, a day such as 31
        // in a shorter month would normalize into the next month first. The string is unpadded,
        // such as "30".
        return String.valueOf(cale.get(Calendar.DATE));

    }

    public boolean isDateFormat(String dateString, SimpleDateFormat simpleDateFormat) {
        boolean isDate = false;
        if (TextUtils.isEmpty(dateString) || simpleDateFormat == null) {
            return isDate;
        }
        try {
            // Lenient parse that may ignore trailing text, so extra characters after a valid date
            // still count as a date.
            Date date = simpleDateFormat.parse(dateString);
            if (date != null) {
                isDate = true;
            }
        } catch (ParseException parseException) {
            LogPetalPay.info(TAG, "parse date error", false);
        }
        return isDate;
    }

    /**
     * Holds the singleton so it is created only when getInstance first touches this class.
     */
    public static class PetalPayTimeUtilInstance {
        private static final PetalPayTimeUtil INSTANCE = new PetalPayTimeUtil();

        private PetalPayTimeUtilInstance() {
        }
    }
}
