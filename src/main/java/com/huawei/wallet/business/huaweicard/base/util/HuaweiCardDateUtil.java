/*
 * Parses, reformats and compares date strings for card screens, building a new SimpleDateFormat or
 * DateTimeFormatter on each call and returning an empty string, null, -1 or the current time when
 * input does not parse. Most yyyyMMdd conversions, parseBillMonth and buildBillMonthList go
 * through reformatDate, which parses with one format and prints with another. Display text comes
 * from Android DateUtils or from string and plural resources read through a Context. The static
 * overrideTimeMillis, set by setOverrideTimeMillis, replaces the clock only in
 * getCurrentTimeMillis and formatAdjustedCurrentTime; the other "now" methods read the system
 * clock. The one-line methods at the end are alternate names that delegate to the methods above
 * them.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

//华为卡的日期处理类
public class HuaweiCardDateUtil {
    public static final String compactDatePattern = "yyyyMMdd";

    public static final String compactMonthPattern = "yyyyMM";

    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    public static final String datePattern = "yyyy-MM-dd";

    public static final String dotDatePattern = "yyyy.MM.dd";

    public static final String chineseMonthDayPattern = "MM月dd日";

    public static final String monthDayPattern = "MM-dd";

    /**
     * Fixed 24-hour day in milliseconds, used to turn millisecond gaps into day counts; each
     * method either truncates or rounds the quotient, as noted at that method.
     */
    public static final long millisPerDay = 86400000;

    public static final String timeZoneId = "Asia/Shanghai";

    public static final String slashDateTimePattern = "yyyy/M/d HH:mm";

    public static final String logTag = "HuaweiCardDateUtil";

    /**
     * Returned by getDateFlag when the configured resource value is zero or negative; 56 is 0x38,
     * which already contains the 0x28 bits that getDateFlag ORs into configured values.
     */
    public static final int defaultDateFlag = 56;

    /**
     * Fixed clock value in epoch milliseconds, where 0 means no override. Volatile, so a value set
     * on one thread is seen by readers on other threads. Only getCurrentTimeMillis reads it, and
     * through it formatAdjustedCurrentTime and formatOverrideTime.
     */
    public static volatile long overrideTimeMillis = 0;

    /**
     * Resource names for repayment-day labels, one per day of the month: index 0 is day 1 and
     * index 30 is day 31. getRepaymentDateDesc clamps its day to 1–31 and indexes with day - 1, so
     * the array has to keep exactly 31 entries in day order.
     */
    public static String[] repaymentDateKeys = {"paychange_loan_applay_repayment_date_1",
                                                     "paychange_loan_applay_repayment_date_2",
                                                     "paychange_loan_applay_repayment_date_3",
                                                     "paychange_loan_applay_repayment_date_4",
                                                     "paychange_loan_applay_repayment_date_5",
                                                     "paychange_loan_applay_repayment_date_6",
                                                     "paychange_loan_applay_repayment_date_7",
                                                     "paychange_loan_applay_repayment_date_8",
                                                     "paychange_loan_applay_repayment_date_9",
                                                     "paychange_loan_applay_repayment_date_10",
                                                     "paychange_loan_applay_repayment_date_11",
                                                     "paychange_loan_applay_repayment_date_12",
                                                     "paychange_loan_applay_repayment_date_13",
                                                     "paychange_loan_applay_repayment_date_14",
                                                     "paychange_loan_applay_repayment_date_15",
                                                     "paychange_loan_applay_repayment_date_16",
                                                     "paychange_loan_applay_repayment_date_17",
                                                     "paychange_loan_applay_repayment_date_18",
                                                     "paychange_loan_applay_repayment_date_19",
                                                     "paychange_loan_applay_repayment_date_20",
                                                     "paychange_loan_applay_repayment_date_21",
                                                     "paychange_loan_applay_repayment_date_22",
                                                     "paychange_loan_applay_repayment_date_23",
                                                     "paychange_loan_applay_repayment_date_24",
                                                     "paychange_loan_applay_repayment_date_25",
                                                     "paychange_loan_applay_repayment_date_26",
                                                     "paychange_loan_applay_repayment_date_27",
                                                     "paychange_loan_applay_repayment_date_28",
                                                     "paychange_loan_applay_repayment_date_29",
                                                     "paychange_loan_applay_repayment_date_30",
                                                     "paychange_loan_applay_repayment_date_31",};

    /**
     * Returns the date six days before now as yyyyMMdd in the default time zone. Setting
     * DAY_OF_YEAR below 1 relies on the lenient Calendar rolling back into the previous year: on
     * the third day of a year the value becomes -3, which resolves to the 28th of the previous
     * December. Locale.ROOT keeps the digits ASCII.
     */
    public static String getDateSixDaysAgo() {
        SimpleDateFormat sdf = new SimpleDateFormat(compactDatePattern, Locale.ROOT);

        // 创建一个Calendar实例并设置日期
        Calendar calendar = Calendar.getInstance();
        // 设置日期减去六天
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 6);
        // 输出结果
        return sdf.format(calendar.getTime());
    }

    /**
     * 查询账单条目展示方法
     *
     * @param currentTime currentTime
     * @return List<String>
     */
    public static List<String> getBillMonthList(Context context, String currentTime) {
        // Passes isFinishAtCurrent as true, so the list stops at the month of currentTime when
        // that month lies within the last 12 months.
        return getBillMonthListFromResource(context, currentTime, true);
    }

    /**
     * 查询账单条目展示方法
     *
     * @param currentTime       currentTime
     * @param isFinishAtCurrent isFinishAtCurrent
     * @return List<String> 格式化好账单日期信息
     */
    public static List<String> getBillMonthListFromResource(Context context, String currentTime,
        boolean isFinishAtCurrent) {
        // The resource text is used as a String.format pattern that takes the year string and the
        // month number as its two arguments; an empty value makes buildBillMonthList fall back to
        // plain yyyyMM entries.
        String pattern = context.getResources().getString(R.string.bankcard_creditcard_bill_item_desc_month_time);
        return buildBillMonthList(currentTime, isFinishAtCurrent, pattern);
    }

    /**
     * Builds up to 12 month labels, newest first, starting at the current month and stepping back
     * one month per entry. Each label is pattern filled with the four-digit year and the month
     * number without a leading zero, or plain yyyyMM when pattern is empty. With
     * isFinishAtCurrent, the loop ends after adding the month equal to currentTime's yyyyMM: if
     * currentTime lies two months before now, three entries come back. If currentTime is empty,
     * does not parse, is in the future or is more than 11 months back, no entry matches and all 12
     * are returned.
     */
    public static List<String> buildBillMonthList(String currentTime, boolean isFinishAtCurrent, String pattern) {
        Locale rootLocale = Locale.ROOT;
        List<String> result = new ArrayList<>();
        // 当前日期对应的年月信息
        SimpleDateFormat complexDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", rootLocale);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(compactMonthPattern, rootLocale);
        // currentTime is expected as yyyy-MM-dd HH:mm:ss; reformatDate turns it into yyyyMM for
        // the stop test, or into an empty string, which never matches, when it does not parse.
        String formatDateStr = reformatDate(currentTime, complexDateFormat, simpleDateFormat);

        int month;
        String realMonth;
        for (int i = 0; i < 12; i++) {
            // A fresh Calendar on each pass subtracts i months from now directly, so the offsets
            // do not build on each other.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -i);
            try {
                // The month text that DateUtil.formatDateString produces for the MM pattern is
                // read back as an int, which drops a leading zero ("03" becomes 3). A
                // NumberFormatException leaves 0 and is only logged.
                month = Integer.parseInt(
                    DateUtil.formatDateString(complexDateFormat.format(calendar.getTime()), "yyyy-MM-dd HH:mm:ss",
                        "MM"));
            } catch (NumberFormatException e) {
                month = 0;
                LogHuaweiCard.error(logTag, "month NumberFormatException", false);
            }

            if (!TextUtils.isEmpty(pattern)) {
                // 2017年****月
                realMonth = String.format(rootLocale,
                    pattern,
                    DateUtil.formatDateString(complexDateFormat.format(calendar.getTime()), "yyyy-MM-dd HH:mm:ss",
                        "yyyy"),
                    String.valueOf(month));
                result.add(realMonth);
            } else {
                // 201712
                result.add(
                    DateUtil.formatDateString(complexDateFormat.format(calendar.getTime()), "yyyy-MM-dd HH:mm:ss",
                        "yyyyMM"));
            }

            // 当isFinishAtCurrent为true格式化后的结果和formatDateStr相同为中断条件，为false list中必保存12条数据
            String realMonthB = simpleDateFormat.format(calendar.getTime());

            // The comparison comes after the add, so the matching month is included as the last
            // entry.
            if (isFinishAtCurrent && TextUtils.equals(realMonthB, formatDateStr)) {
                break;
            }
        }

        return result;
    }

    /**
     * Parses currentTime with dateFormat in the default locale, subtracts month months and prints
     * the result with the same format; a negative month moves forward. If parsing fails, the
     * current time is used instead. Calendar.add pins the day to the last day of a shorter target
     * month, so the 31st minus one month, landing in a 30-day month, gives the 30th.
     */
    public static String getNMonthsBefore(String currentTime, int month, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(currentTime);
        } catch (ParseException e) {
            LogHuaweiCard.error("HuaweiCardDateUtil getNMonthBefor parseException", false);
        }
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -month);
        Date date1 = calendar.getTime();
        simpleDateFormat.format(date1);
        return simpleDateFormat.format(date1);
    }

    /**
     * Describes how long before endtime starttime was, both in yyyy-MM-dd HH:mm:ss. Only the
     * largest nonzero unit is shown: days, otherwise hours, otherwise minutes, otherwise the "just
     * now" string. Units are truncated, so 1 day 23 hours shows as 1 day and 90 minutes as 1 hour.
     * A parse failure leaves times at -1, which, like a zero or negative gap, makes every unit
     * zero or less and takes the logged "just now" branch.
     */
    public static String getOccurrenceTimeDesc(Context activity, String starttime, String endtime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        Date beginDate = null;
        try {
            beginDate = format.parse(starttime);
            endDate = format.parse(endtime);
        } catch (ParseException e) {
            LogHuaweiCard.error("huaweiCardDateUtil getOccurrenceTime ParseException", false);
        }

        long times = -1;
        if (beginDate != null && endDate != null) {
            Calendar calendars = new GregorianCalendar();
            Calendar calendart = new GregorianCalendar();
            calendart.setTime(endDate);
            calendars.setTime(beginDate);
            times = calendart.getTimeInMillis() - calendars.getTimeInMillis();
        }
        // Each unit is the total in that unit minus what the larger units already cover: a gap of
        // 26 hours 5 minutes gives day 1, hour 26 - 24 = 2 and min 1565 - 1440 - 120 = 5.
        int day = (int) (times / millisPerDay);
        int hourTime = (int) (times / (1000 * 60 * 60));
        int hour = hourTime - day * 24;
        int minTime = (int) (times / (1000 * 60));
        int min = minTime - day * 24 * 60 - hour * 60;
        int secondTime = (int) (times / (1000));
        int second = secondTime - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        String occurrenceDesc;
        if (day > 0) {
            occurrenceDesc = activity.getResources()
                .getQuantityString(R.plurals.huaweicard_service_occurrence_day, day, day);
        } else if (hour > 0) {
            occurrenceDesc = activity.getResources()
                .getQuantityString(R.plurals.huaweicard_service_occurrence_hour, hour, hour);
        } else if (min > 0) {
            occurrenceDesc = activity.getResources()
                .getQuantityString(R.plurals.huaweicard_service_occurrence_min, min, min);
        } else if (second > 0) {
            occurrenceDesc = activity.getResources().getString(R.string.nfc_card_detail_justnow);
        } else {
            occurrenceDesc = activity.getResources().getString(R.string.nfc_card_detail_justnow);
            LogHuaweiCard.error("getOccurrenceTime error time", false);
        }
        return occurrenceDesc;
    }

    /**
     * Now plus seven calendar days, printed with dateFormat in the default locale.
     */
    public static String getDateSevenDaysLater(String dateFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 7);
        Date dates7later = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(dates7later);
    }

    /**
     * 读取资源中配置的日期格式标志，未配置时返回默认值
     *
     * @return date format flag
     */
    public static int getDateFlag() {
        int dateFlag = BaseCommonContext.getInstance()
            .getResources()
            .getInteger(R.integer.hwc_date_format_flag_special_date);
        LogHuaweiCard.info(logTag, "get dateFlag done...|dateFlag: " + dateFlag, false);

        // A positive configured value has the 0x28 bits ORed in, so 1 becomes 41 and 16 becomes
        // 56. Zero or negative falls back to defaultDateFlag.
        if (dateFlag > 0) {
            return dateFlag | 0x28;
        }

        return defaultDateFlag;
    }

    /**
     * 如果没有时间偏移量，返回当前系统时间，单位ms
     *
     * @return 当前时间对应的毫秒数
     */
    public static long getCurrentTimeMillis() {
        // 0 serves as the no-override marker, so an override of exactly the epoch itself cannot be
        // expressed.
        if (overrideTimeMillis == 0) {
            return System.currentTimeMillis();
        }

        return overrideTimeMillis;
    }

    /**
     * convert to 2017-12-01 11:11:11 from 20171201111111
     *
     * @param timeStr string for 20171201111111
     * @return 2017-12-01 11:11:11
     */
    public static String convertToDateTime(String timeStr) {
        // Both formats use the default locale and are lenient, so out-of-range fields roll over
        // instead of failing, and DateFormat.parse ignores any text after the matched fields.
        SimpleDateFormat format = new SimpleDateFormat(compactDatePattern + "HHmmss");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newTimeStr;
        try {
            Date date = format.parse(timeStr);
            newTimeStr = newFormat.format(date);
        } catch (ParseException e) {
            // On a parse failure callers get an empty string, not the original input.
            newTimeStr = "";
            LogHuaweiCard.error("HuaweiCardDateUtil getIndexDate ParseException", false);
        }

        return newTimeStr;
    }

    /**
     * 通常格式的日期时间判断，第二个有效日期时间是否早于第一个有效日期时间
     *
     * @param timeStr1 第一个日期
     * @param timeStr2 第二个日期
     * @return boolean
     */
    public static boolean isEarlierTimeString(String timeStr1, String timeStr2) {
        // An empty or null input on either side counts as not earlier.
        if (TextUtils.isEmpty(timeStr1) || TextUtils.isEmpty(timeStr2)) {
            return false;
        }

        // True only when timeStr2 is strictly earlier than timeStr1, both read as yyyyMMddHHmmss.
        return isEarlierThanWithFormat(timeStr1, timeStr2, "yyyyMMddHHmmss");
    }

    /**
     * Parses both strings with format and returns true only when the second instant is strictly
     * before the first. Equal instants, or a parse failure of either string, give false.
     */
    public static boolean isEarlierThanWithFormat(String timeStr1, String timeStr2, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        boolean isExpire = false;
        try {
            Date parse1 = simpleDateFormat.parse(timeStr1);
            Date parse2 = simpleDateFormat.parse(timeStr2);
            if (parse2.getTime() < parse1.getTime()) {
                isExpire = true;
            }
        } catch (ParseException e) {
            LogHuaweiCard.error("HuaweiCardDateUtil getTimeCompareSize parseException", false);
        }
        return isExpire;
    }

    /**
     * 判断传入的日期是否晚于今天
     *
     * @param dateStr 传入的日期
     * @return 传入的日期是否晚于今天
     */
    public static boolean isBeforeToday(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return false;
        }

        // dateStr is compared, as yyyy-MM-dd, with today printed in the same pattern, so the time
        // of day plays no part. Because dateStr goes in as the first argument, the result is true
        // only when dateStr is after today; today itself or a past date gives false.
        return isEarlierThanWithFormat(dateStr, formatCurrentTime("yyyy-MM-dd"), "yyyy-MM-dd");
    }

    /**
     * 判断当前time对应的时间是否位于开始时间和结束时间之间
     *
     * @param startHour 开始的小时
     * @param endHour 结束的小时
     * @return 对应的时间是否位于开始时间和结束时间之间
     */
    public static boolean isWithinHourRange(int startHour, int endHour) {
        // The window runs from startHour:00:00.000 to endHour:00:00.000 of today in the default
        // time zone, both ends inclusive: with 9 and 18, 18:00:00.000 is inside and 18:00:00.001
        // is not. Only whole hours can be bounds, and when startHour is after endHour no instant
        // passes both tests.
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(new Date());
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
        startCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
        endCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        return curCalendar.getTimeInMillis() < startCalendar.getTimeInMillis()
            || curCalendar.getTimeInMillis() > endCalendar.getTimeInMillis() ? false : true;
    }

    /**
     * Returns the last day of currentTime's month as yyyyMMdd, or currentTime unchanged when it
     * does not parse.
     */
    public static String getLastDayOfMonth(String currentTime) {
        String originalDate = currentTime;
        SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat(compactDatePattern, Locale.ROOT);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(simpleDateFormat.parse(originalDate));
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            // The Calendar moves to the next month, and the date is then set to one below its
            // minimum (day 0), so the lenient Calendar steps back to the last day of the input
            // month. For December, month index 12 rolls into January of the next year, and day 0
            // of that is 31 December. February gives 28 or 29 depending on the year.
            lastCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            // 日期设为0，即上个月的最后一天
            lastCalendar.set(Calendar.DATE, calendar.getMinimum(Calendar.DATE) - 1);
            Date date1 = lastCalendar.getTime();
            originalDate = simpleDateFormat.format(date1);
        } catch (ParseException e) {
            LogHuaweiCard.infoWithoutTag("HuaweiCardDateUtil lastDayOfMonth parseException", false);
        }
        return originalDate;
    }

    public static String convertDateFormat(String currentTime, String exampleDateFormat,
        String dateFormatType) {
        return TimeUtil.formatDate(TimeUtil.parseDate(currentTime, exampleDateFormat),
                dateFormatType);
    }

    /**
     * Passing 0 makes getCurrentTimeMillis read the system clock again.
     */
    public static void setOverrideTimeMillis(long overrideTimeMillis) {
        HuaweiCardDateUtil.overrideTimeMillis = overrideTimeMillis;
    }

    /**
     * 按指定格式解析日期，失败时返回null
     */
    public static LocalDate parseLocalDate(String date, String dateFormat) {
        // Returns null for empty input without parsing. DateTimeFormatter needs the whole string
        // to match and rejects out-of-range fields such as month 13, where the lenient
        // SimpleDateFormat used elsewhere would roll them over.
        LocalDate localDate = null;
        try {
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(dateFormat);
            if (!TextUtils.isEmpty(date)) {
                localDate = LocalDate.parse(date, dateTimeFormatter);
            }
        } catch (DateTimeParseException e) {
            LogHuaweiCard.error(logTag, "parse date by input string failed", false);
        }
        return localDate;
    }

    /**
     * Uses the ParsePosition overload, which returns null instead of throwing on unparseable text
     * and ignores trailing text. A null date or pattern raises NullPointerException, which is
     * caught here, so the caller gets null in that case too.
     */
    public static Date parseDate(String date, String dateFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            return sdf.parse(date, new ParsePosition(0));
        } catch (NullPointerException e) {
            LogHuaweiCard.error(logTag, "strToDateLong NullPointerException", false);
            return null;
        }
    }

    /**
     * 把形如2018-03-19 15:51:58的时间转换为毫秒时间戳
     *
     * @param createTime 时间字符串
     * @return 转换后的时间戳
     */
    public static long parseTimestampMillis(String createTime) {
        // Timestamp.valueOf accepts only yyyy-[m]m-[d]d hh:mm:ss[.f...], reads it in the default
        // time zone, and throws IllegalArgumentException for any other shape.
        return Timestamp.valueOf(createTime).getTime();
    }

    /**
     * 计算距给定时间还有多少天
     *
     * @param fromDate 形如2019-02-01 00:00:000的日期
     * @return 具体还有多少天，已到达返回-2，解析失败返回-1
     */
    public static int getDaysUntil(String fromDate) {
        // Returns whole days until fromDate, truncated: 36 hours ahead gives 1 and anything under
        // 24 hours ahead gives 0. A time already reached gives -2, and a parse failure gives -1.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:SSS", Locale.getDefault());
        int result;
        try {
            Date startDate = dateFormat.parse(fromDate);
            Date toDate = Calendar.getInstance().getTime();
            if (startDate == null) {
                result = -1;
            } else {
                long fromTime = startDate.getTime();
                long distance = toDate.getTime();
                if (fromTime <= distance) {
                    result = -2;
                } else {
                    final long daysUntil = (fromTime - distance) / millisPerDay;
                    result = (int) daysUntil;
                }
            }
        } catch (ParseException e) {
            result = -1;
        }
        return result;
    }

    public static Calendar parseToCalendar(String date, String dateFormat) {
        // Each failure path (empty date, empty pattern, null result, ParseException) returns this
        // Calendar still set to the current time, so callers cannot tell a failure from an input
        // that equals now; only the log records it.
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isEmpty(date)) {
            LogHuaweiCard.warn(logTag, "the date is empty...", false);
            return calendar;
        }
        if (TextUtils.isEmpty(dateFormat)) {
            LogHuaweiCard.warn(logTag, "the format is empty...", false);
            return calendar;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
            Date parsedDate = simpleDateFormat.parse(date);
            if (parsedDate == null) {
                LogHuaweiCard.error(logTag, "parse input date failed cause of unknown reason...", false);
                return calendar;
            }
            calendar.setTime(parsedDate);
        } catch (ParseException e) {
            LogHuaweiCard.error(logTag, "parse input date failed cause of ParseException", false);
        }
        return calendar;
    }

    /**
     * True only when timeStr2 is at least 24 hours after timeStr1, both in yyyy-MM-dd HH:mm:ss: a
     * gap of exactly 24 hours gives true and 23:59:59 gives false. Order matters, since an earlier
     * second time gives a negative day count and false. A parse failure leaves -1, which divides
     * to 0 and also gives false.
     */
    public static boolean isMoreThanOneDayApart(String timeStr1, String timeStr2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(timeStr1);
            d2 = sdf.parse(timeStr2);
        } catch (ParseException e) {
            LogHuaweiCard.error("HuaweiCardDateUtil getOccurrenceTime ParseException", false);
        }

        long diffSeconds = -1;
        if (d2 != null && d1 != null) {
            Calendar calendars = new GregorianCalendar();
            Calendar calendart = new GregorianCalendar();
            calendars.setTime(d1);
            calendart.setTime(d2);
            diffSeconds = calendart.getTimeInMillis() - calendars.getTimeInMillis();
        }
        long day = diffSeconds / millisPerDay;

        return day > 0;
    }

    /**
     * 格式化时间日期信息
     *
     * @param context        Android context
     * @param timeZoneFormat 输入日期时间字符串的格式
     * @param dateSTime      时间日期字符串
     * @param apiFormat      DateUtils.formatDateTime使用的格式标志
     * @return 格式化后的时间日期字符串
     */
    public static String androidApiDateFormat(Context context, String timeZoneFormat, String dateSTime,
        int apiFormat) {
        // Parses dateSTime with timeZoneFormat in the default locale and hands the instant to
        // DateUtils.formatDateTime with the caller's flags. Empty input as judged by
        // StringUtil.isEmpty, a null parse result and a ParseException each give an empty string.
        String result = "";
        if (StringUtil.isEmpty(dateSTime, true)) {
            return result;
        }

        SimpleDateFormat format =
            new SimpleDateFormat(timeZoneFormat, Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            Date originalDate = format.parse(dateSTime);
            if (originalDate == null) {
                LogHuaweiCard.error("originalDate is null", false);
                return "";
            }
            calendar.setTime(originalDate);
            result = DateUtils.formatDateTime(context, calendar.getTimeInMillis(), apiFormat);
        } catch (ParseException e) {
            LogHuaweiCard.infoWithoutTag("HuaweiCardDateUtil androidApiDateFormat parseException", false);
        }
        return result;
    }

    /**
     * Reads a bill-month label back to yyyyMM. The month resource is formatted with the literal
     * pattern letters "yyyy" and "MM" as its arguments, which turns it into a SimpleDateFormat
     * pattern for the label. A fixed prefix is removed from both the pattern and currentTime when
     * they start with it; replace drops every occurrence, not only the leading one. A label that
     * does not parse gives an empty string.
     */
    public static String parseBillMonth(Context context, String currentTime) {
        // 当前格式化时间
        String pattern = context.getResources()
            .getString(R.string.bankcard_creditcard_bill_item_desc_month_time, "yyyy", "MM");
        String prefix = "[CS_646449]_";
        if (pattern.startsWith(prefix)) {
            pattern = pattern.replace(prefix, "");
        }
        if (currentTime.startsWith(prefix)) {
            currentTime = currentTime.replace(prefix, "");
        }
        SimpleDateFormat complexDateFormat = new SimpleDateFormat(pattern);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(compactMonthPattern, Locale.getDefault());
        return reformatDate(currentTime, complexDateFormat, simpleDateFormat);
    }

    public static String reformatDateString(String oldDateStr, String oldDateFormat,
        String newDateFormat) {
        SimpleDateFormat originFormat = new SimpleDateFormat(oldDateFormat, Locale.getDefault());

        SimpleDateFormat dateFormat = new SimpleDateFormat(newDateFormat, Locale.getDefault());
        return reformatDate(oldDateStr, originFormat, dateFormat);
    }

    /**
     * Parses the trimmed string with beforeFormat and prints the result with afterFormat. Empty or
     * null input, or a null format, returns oldDateStr unchanged, so null stays null, while a
     * parse failure returns an empty string. DateFormat.parse(String) may stop before the end of
     * the text, so trailing text is ignored.
     */
    public static String reformatDate(String oldDateStr, SimpleDateFormat beforeFormat,
        SimpleDateFormat afterFormat) {
        String newDateStr = "";
        if (TextUtils.isEmpty(oldDateStr) || beforeFormat == null || afterFormat == null) {
            return oldDateStr;
        }

        try {
            Date originDate = beforeFormat.parse(oldDateStr.trim());
            newDateStr = afterFormat.format(originDate);
        } catch (ParseException e) {
            LogHuaweiCard.infoWithoutTag("HuaweiCardDateUtil getDateFormat parseException", false);
        }
        return newDateStr;
    }

    /**
     * Shows a yyyyMMdd date, with its year, in the device's date style through DateUtils; empty
     * input or a parse failure gives an empty string.
     */
    public static String dateFormatForYMD(Context activity, String date) {
        String result = "";
        if (StringUtil.isEmpty(date, true)) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat(compactDatePattern, Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            result = DateUtils.formatDateTime(activity, calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        } catch (ParseException e) {
            LogHuaweiCard.infoWithoutTag("HuaweiCardDateUtil dateFormatForYMD parseException", false);
        }
        return result;
    }

    /**
     * Like dateFormatForYMD but with abbreviated month names; its failure log reuses the
     * dateFormatForYMD text.
     */
    public static String dateFormatForYMDAbbrevMonth(Context activity, String date) {
        String result = "";
        if (StringUtil.isEmpty(date, true)) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat(compactDatePattern, Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            result = DateUtils.formatDateTime(activity, calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        } catch (ParseException e) {
            LogHuaweiCard.infoWithoutTag("HuaweiCardDateUtil dateFormatForYMD parseException", false);
        }
        return result;
    }

    /**
     * 输入日期：20130101，输出日期：01月01日
     *
     * @param date inputDate
     * @return String
     */
    public static String formatToChineseMonthDay(String date) {
        // Like the other yyyyMMdd converters below, this follows reformatDate: a parse failure
        // gives an empty string, and empty input is returned as given.
        SimpleDateFormat beforeFormat =
            new SimpleDateFormat(compactDatePattern, Locale.getDefault());
        SimpleDateFormat afterFormat = new SimpleDateFormat(chineseMonthDayPattern, Locale.getDefault());
        return reformatDate(date, beforeFormat, afterFormat);
    }

    /**
     * 输入日期：20130101，输出日期：01/01
     *
     * @param date inputDate
     * @return String
     */
    public static String formatToSlashMonthDay(String date) {
        SimpleDateFormat beforeFormat =
            new SimpleDateFormat(compactDatePattern, Locale.getDefault());
        SimpleDateFormat afterFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        return reformatDate(date, beforeFormat, afterFormat);
    }

    public static String formatToDashDate(String date) {
        SimpleDateFormat beforeFormat =
            new SimpleDateFormat(compactDatePattern, Locale.getDefault());
        SimpleDateFormat afterFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
        return reformatDate(date, beforeFormat, afterFormat);
    }

    /**
     * date is widened from yyyyMMdd to yyyy-MM-dd 00:00:00 so that Timestamp.valueOf can read it,
     * and the result is shown as month and day without the year. If date does not parse, the empty
     * string reaches Timestamp.valueOf, which throws IllegalArgumentException.
     */
    public static String formatToDisplayDate(Context activity, String date) {
        if (activity == null || TextUtils.isEmpty(date)) {
            return "";
        }
        String createTime = formatToDateTimeString(date);
        return formatTimestampDate(activity, parseTimestampMillis(createTime));
    }

    public static String formatToDotDate(String date) {
        SimpleDateFormat beforeFormat =
            new SimpleDateFormat(compactDatePattern, Locale.getDefault());
        SimpleDateFormat afterFormat = new SimpleDateFormat(dotDatePattern, Locale.getDefault());
        return reformatDate(date, beforeFormat, afterFormat);
    }

    /**
     * yyyyMMdd -> yyyy-MM-dd HH:mm:ss
     *
     * @param date 原始时间
     * @return 修改好的时间
     */
    public static String formatToDateTimeString(String date) {
        // The time part is always 00:00:00, because yyyyMMdd carries no time; formatToDisplayDate
        // relies on this to build a string that Timestamp.valueOf accepts.
        SimpleDateFormat beforeFormat =
            new SimpleDateFormat(compactDatePattern, Locale.getDefault());
        SimpleDateFormat afterFormat = new SimpleDateFormat(dateTimePattern, Locale.getDefault());
        return reformatDate(date, beforeFormat, afterFormat);
    }

    /**
     * 时间戳返回系统显示的日期（不含年份）
     *
     * @param millis timeStamp
     * @return date
     */
    public static String formatTimestampDate(Context activity, long millis) {
        // Follows the device locale's date order; the flags leave out the year and the time.
        return DateUtils.formatDateTime(activity, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    public static String formatToSlashDate(String date) {
        SimpleDateFormat beforeFormat =
            new SimpleDateFormat(compactDatePattern, Locale.getDefault());
        SimpleDateFormat afterFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return reformatDate(date, beforeFormat, afterFormat);
    }

    /**
     * Reads the birth date from characters 6–13 as yyyy, MM and dd and returns the full years from
     * then to today through Period.between, so a birthday not yet reached this year does not
     * count. A string shorter than 14 characters throws from substring, and a month or day out of
     * range throws DateTimeException from LocalDate.of. A birth date in the future gives zero or a
     * negative age.
     */
    public static int getAgeByIdNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return -1;
        }

        int year = NumberUtils.toInt(idNumber.substring(6, 10));
        int month = NumberUtils.toInt(idNumber.substring(10, 12));
        int day = NumberUtils.toInt(idNumber.substring(12, 14));
        LocalDate birth = LocalDate.of(year, month, day);
        Period period = Period.between(birth, LocalDate.now());
        return period.getYears();
    }

    /**
     * Uses the same digits as getAgeByIdNumber but works with Calendar: the year difference drops
     * by one when today's month, or today's day within the same month, comes before the
     * birthday's. A birth date after now returns -1. Calendar.set is lenient, so month 13 or day
     * 32 rolls into the next year or month instead of throwing.
     */
    public static int getAgeByIdNumberCalendar(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return -1;
        }
        int year = NumberUtils.toInt(idNumber.substring(6, 10));
        int month = NumberUtils.toInt(idNumber.substring(10, 12));
        int day = NumberUtils.toInt(idNumber.substring(12, 14));
        Calendar cal = Calendar.getInstance();
        Calendar birthdayCal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar的月份从0开始
        birthdayCal.set(year, month - 1, day);
        if (birthdayCal.after(cal)) {
            return -1;
        }
        int years = cal.get(Calendar.YEAR) - birthdayCal.get(Calendar.YEAR);
        if (cal.get(Calendar.MONTH) < birthdayCal.get(Calendar.MONTH)
            || (cal.get(Calendar.MONTH) == birthdayCal.get(Calendar.MONTH)
            && cal.get(Calendar.DAY_OF_MONTH) < birthdayCal.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }

    /**
     * 获取系统的当前时间（格式：yyyyMMdd）
     *
     * @return 当前时间（格式：yyyyMMdd）
     */
    public static String getCurrentDateString() {
        return formatCurrentTime(compactDatePattern);
    }

    public static String formatCurrentTime(String pattern) {
        // Prints the system-clock time, not the override, with pattern; Locale.ROOT keeps the
        // output locale-neutral.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ROOT);
        Calendar calendar = Calendar.getInstance();
        return dateFormat.format(calendar.getTime());
    }

    public static String getCurrentDateTimeString() {
        return formatCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns whole calendar days from date1 to date2, both yyyyMMdd, positive when date2 is
     * later. Both dates are moved to midnight and the millisecond gap is rounded, so a 23- or
     * 25-hour daylight-saving day still counts as one. Empty or unparseable input returns -1,
     * which is also the result when date2 is the day before date1.
     */
    public static int getDateDiffDays(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat(compactDatePattern);
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(date1);
            d2 = sdf.parse(date2);
        } catch (ParseException e) {
            LogHuaweiCard.error("HuaweiCardDateUtil getDateDiffDays ParseException", false);
        }

        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2) || d1 == null || d2 == null) {
            return -1;
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        long diffTime = cal2.getTime().getTime() - cal1.getTime().getTime();
        int diffDays = (int) Math.round((double) diffTime / millisPerDay);
        return diffDays;
    }

    public static String getRepaymentDateDesc(Context context, int date) {
        if (context == null) {
            LogHuaweiCard.debug(logTag, "context is empty", false);
            return "";
        }

        // Out-of-range days are clamped before indexing: 0 or below uses the day-1 label and 32 or
        // above the day-31 label.
        if (date < 1) {
            date = 1;
        } else if (date > 31) {
            date = 31;
        }

        return context.getString(ResourceUtil.getStringId(context, repaymentDateKeys[date - 1]));
    }

    /**
     * 系统时间毫秒数转化成日期
     *
     * @param millis long
     * @return String
     */
    public static String millisToCompactDateTime(long millis) {
        Date date = new Date(millis);
        // Prints in the default time zone; Locale.ROOT keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat(compactDatePattern + "HHmmss", Locale.ROOT);
        return dateFormat.format(date);
    }

    /**
     * 系统时间毫秒数转化成日期
     *
     * @param millis long
     * @return String
     */
    public static String millisToCompactDate(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat dateFormat = new SimpleDateFormat(compactDatePattern, Locale.ROOT);
        return dateFormat.format(date);
    }

    /**
     * 格式化当前时间获取相应时间
     *
     * @param formatType 将当前时间格式为该format格式的时间
     * @return String
     */
    public static String formatAdjustedCurrentTime(String formatType) {
        // Unlike formatCurrentTime, this takes its time from getCurrentTimeMillis and so follows
        // overrideTimeMillis.
        return TimeUtil.formatMillis(getCurrentTimeMillis(),
                formatType);
    }

    /**
     * Returns whole days from origDate to nxtDate, both yyyyMMddHHmmss, truncated toward zero: +36
     * hours gives 1 and -36 hours gives -1. A parse failure also returns -1.
     */
    public static int getDateTimeDiffDays(String origDate, String nxtDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(compactDatePattern + "HHmmss");
        Date nextDate = null;
        Date orignDate = null;
        int diffDays = -1;
        try {
            orignDate = sdf.parse(origDate);
            nextDate = sdf.parse(nxtDate);
        } catch (ParseException e) {
            LogHuaweiCard.error("HuaweiCardDateUtil getIndexDate ParseException", false);
        }
        if (nextDate != null && orignDate != null) {
            Calendar currentDate = new GregorianCalendar();
            Calendar nextCalendar = new GregorianCalendar();
            currentDate.setTime(orignDate);
            nextCalendar.setTime(nextDate);
            diffDays = (int) ((nextCalendar.getTimeInMillis() - currentDate.getTimeInMillis())
                / millisPerDay);
        }
        return diffDays;
    }

    public static String getLastMonthString(String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ROOT);
        Calendar calendar = Calendar.getInstance();
        // Calendar.add pins the day to the end of a shorter month, which shows only when pattern
        // includes the day.
        calendar.add(Calendar.MONTH, -1);
        return dateFormat.format(calendar.getTime());
    }

    // The forms below are the names that callers use for the methods above.
    public static String getCurrentDateCompact() {
        return getCurrentDateString();
    }

    public static String getCurrentDate() {
        return getCurrentDateString();
    }

    public static String getCurrentDate(String pattern) {
        return formatCurrentTime(pattern);
    }

    public static Calendar parseCalendar(String date, String dateFormat) {
        return parseToCalendar(date, dateFormat);
    }

    public static Calendar toCalendar(String date, String dateFormat) {
        return parseToCalendar(date, dateFormat);
    }

    public static int getAgeFromIdNumber(String idNumber) {
        return getAgeByIdNumber(idNumber);
    }

    public static String formatOverrideTime(String pattern) {
        // Follows overrideTimeMillis, unlike getCurrentDate(pattern).
        return formatAdjustedCurrentTime(pattern);
    }

    public static String getOffsetMonth(String currentTime, int month, String dateFormat) {
        // month counts back from the parsed currentTime, not from now.
        return getNMonthsBefore(currentTime, month, dateFormat);
    }

    public static int getDaysBetween(String date1, String date2) {
        return getDateDiffDays(date1, date2);
    }

    public static String getDayOfMonthLabel(Context context, int day) {
        return getRepaymentDateDesc(context, day);
    }

    public static String formatAndroidDate(Context context, String pattern, String date, int apiFormat) {
        return androidApiDateFormat(context, pattern, date, apiFormat);
    }

    public static String formatDotDate(String date) {
        return formatToDotDate(date);
    }

    public static boolean getTimeCompareSize(String timeStr1, String timeStr2) {
        // True only when timeStr2 is strictly earlier than timeStr1.
        return isEarlierTimeString(timeStr1, timeStr2);
    }

    public static boolean isMoreThanOneDay(String timeStr1, String timeStr2) {
        return isMoreThanOneDayApart(timeStr1, timeStr2);
    }

    public static String getCurrentTime() {
        return getCurrentDateTimeString();
    }

    public static String formatDate(String date) {
        // Converts yyyyMMdd to the MM月dd日 pattern.
        return formatToChineseMonthDay(date);
    }

    public static String getDateToString(long millis) {
        return millisToCompactDate(millis);
    }

    public static int getIndexDate(String date1, String date2) {
        return getDateDiffDays(date1, date2);
    }

    public static String formatCompactDateAsDateTime(Context context, String date) {
        // Produces month-and-day display text without the year.
        return formatToDisplayDate(context, date);
    }

    public static String formatNextActiveTime(String timeStr) {
        return convertToDateTime(timeStr);
    }

    /**
     * Compares the day of a "yyyy-MM-dd ..." string with today: negative before today, 0 today or
     * when it does not parse, positive after today.
     */
    public static int compareWithToday(String dateTime) {
        // With yyyy-MM-dd, parsing stops after the day, so any time part is ignored; unparseable
        // text gives null and so a result of 0.
        Date date = parseDate(dateTime, datePattern);
        if (date == null) {
            return 0;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        LocalDate localDate = LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
            day.get(Calendar.DAY_OF_MONTH));
        // LocalDate.compareTo returns the year difference, otherwise the month difference,
        // otherwise the day difference, so the magnitude varies: a date three days later in the
        // same month gives 3.
        return localDate.compareTo(LocalDate.now());
    }
}
