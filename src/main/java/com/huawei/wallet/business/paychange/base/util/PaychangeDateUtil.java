/*
 * Date helpers for the pay-change screens. They parse and format date strings with
 * SimpleDateFormat patterns, compare them with the device clock, and do day arithmetic with
 * Calendar in the default time zone. Static methods build their own formatters on each call.
 * Instance methods are reached through the single object from getInstance and share its dayFormat
 * field for yyyy-MM-dd text. Most parse and number failures are logged through LogPayChange and
 * mapped to a fallback such as false, "", 0, -1 or null; addDaysToDate instead lets its
 * ParseException reach the caller.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.business.paychange.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Paychange Date tool.
 *
 */
public class PaychangeDateUtil {

    /**
     * Logcat tag.
     */
    public static final String logTag = "PayChangeDateUtil";

    /**
     * Time of SimpleDateFormat
     */
    public static final String slashDateTimePattern = "yyyy/MM/dd HH:mm:ss";

    /**
     * Date-time text such as "2024-03-05 14:30:00". It is the input pattern for toSlashDateTime,
     * formatShortDateTime and one branch of toCompactDateLong, and the intermediate text that the
     * month helpers hand to DateUtil.convertFormat.
     */
    public static final String dashDateTimePattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * Compact year-month such as "202403", used for the filter values and for
     * getCurrentYearMonthCompact.
     */
    public static final String yearMonthPattern = "yyyyMM";

    public static final String yearMonthDashPattern = "yyyy-MM";

    public static final String yearPattern = "yyyy";

    public static final String monthPattern = "MM";

    public static final String monthDayTimePattern = "MM-dd HH:mm:ss";

    /**
     * Months at or below this value get a leading zero in getCurrentYearMonthDisplay, so 3 becomes
     * "03" while 10 stays "10".
     */
    public static final int singleDigitLimit = 9;

    /**
     * With the next two factors this gives 1000 * 3600 * 24 = 86,400,000 milliseconds per day, the
     * divisor in getDaysBetween.
     */
    public static final long millisPerSecond = 1000L;

    public static final long secondsPerHour = 3600L;

    public static final long hoursPerDay = 24L;

    /**
     * Holds the single instance, which is created when this nested class is initialized on first
     * use rather than when the outer class loads.
     */
    public static class PaychangeDateUtilInstance {
    	public static final PaychangeDateUtil instance = new PaychangeDateUtil();
    	public static PaychangeDateUtil getInstance() {
            return instance;
        }

    };
    
    /**
     * Day pattern on the shared instance, fixed to Locale.US and lenient by default, so an
     * out-of-range field such as "2024-01-32" rolls over to February 1 instead of failing.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * @return instance of the class.
     */
    public static PaychangeDateUtil getInstance() {
        // Delegates to the holder, so every caller shares one object and therefore one dayFormat.
        return PaychangeDateUtilInstance.getInstance();
    } /* ------ Date and Time Operation ------- */

    /**
     * check whether the date is not before today
     * 
     * @param dateStr
     * @return true or false;
     */
    public static boolean isNotBeforeToday(String dateStr) {
        // Reads today's year, month and day, then compares them with a string laid out as four
        // year digits, two month digits and the rest as day, stopping at the first field that
        // differs.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currentDay = Calendar.getInstance().get(Calendar.DATE);
        // Calendar.MONTH is zero-based (January is 0), so one is added to match the 1-12 month in
        // the input.
        int realMonth = currentMonth + 1;
        LogPayChange.logWarn(logTag, "currentDate-->" + currentYear + "-" + realMonth + "-"
                + currentDay, false);
        // Fewer than six characters cannot hold year and month, so such input counts as before
        // today.
        if (TextUtils.isEmpty(dateStr) || dateStr.length() < 6) {
            return false;
        }
        try {
            // Worked example: today 2024-03-10 and "20240315" give equal year and month, then day
            // 15 is not below 10, so the result is true; "20240228" stops at month 2 < 3 and gives
            // false.
            int showYear = Integer.parseInt(dateStr.substring(0, 4));
            if (showYear > currentYear) {
                return true;
            }
            if (showYear < currentYear) {
                return false;
            }
            int showMonth = Integer.parseInt(dateStr.substring(4, 6));
            if (showMonth > realMonth) {
                return true;
            }
            if (showMonth < realMonth) {
                return false;
            }
            // The day is everything after the sixth character. If year and month match today and
            // nothing follows, the empty string fails parseInt and the catch below returns false;
            // any non-digit field ends the same way.
            int showDay = Integer.parseInt(dateStr.substring(6));
            if (showDay < currentDay) {
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            LogPayChange.logWarn(logTag, "repay date parse error", false);
            return false;
        }
    } 

    /**
     * add days to date.
     * 
     * @param day
     * @param nowDue
     * @return String
     * @throws ParseException
     *             ParseException
     */
    public static String addDaysToDate(String day, int nowDue) throws ParseException {
        // Uses the default locale, and a malformed day makes parse throw to the caller. nowDue may
        // be negative, and Calendar carries across months and years, so "2024-02-27" plus 3 gives
        // "2024-03-01" in that leap year.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date date = format.parse(day);
        calendar.setTime(date);
        calendar.add(Calendar.DATE, nowDue);
        return format.format(calendar.getTime());
    }

    /**
     * get Current CalendarTime
     * 
     * @return long
     */
    public static long getCurrentMonthMillis() {
        long lCurrentCalendarTime;
        // Formats the current month as yyyy-MM and parses it back, which drops day and time. The
        // result is therefore midnight on the first of the current month in the default time zone.
        DateFormat format = new SimpleDateFormat(yearMonthDashPattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String currentDate = getCurrentYearMonthDashed();
        try {
            calendar.setTime(format.parse(currentDate));
        } catch (ParseException e) {
            // If the round trip fails, the calendar keeps the current instant, and that time is
            // returned instead.
            LogPayChange.logDebugMessage("PaychangeDateUtil getCurrentCalendarTime parseException",
                    false);
        }
        lCurrentCalendarTime = calendar.getTimeInMillis();
        return lCurrentCalendarTime;
    }

    /**
     * get Day Distance
     * 
     * @param dayOfMonth
     *            dayOfMonth
     * @return int
     */
    public static int getDaysUntilDayOfMonth(int dayOfMonth) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int currentDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // When the target day is today or later this month, the answer is the plain difference;
        // for example, day 25 on the 20th gives 5.
        if (dayOfMonth >= currentDayOfMonth) {
            return dayOfMonth - currentDayOfMonth;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.set counts months from zero, so this value selects next month. In December it
        // is 12, which the lenient Calendar rolls into January of the following year.
        int realMonth = currentMonth + 1;
        calendar.set(currentYear, realMonth, dayOfMonth);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // In a 365-day year, on December 30 (day-of-year 364) with target day 5, January 5 is day
        // 5. That gives 5 - 364 = -359, and adding the year length of 365 yields 6.
        int dayDistance = dayOfYear - currentDayOfYear;
        LogPayChange.logWarn(logTag, "the day distance -->" + dayDistance, false);
        if (dayDistance < 0) {
            Calendar c = Calendar.getInstance();
            dayDistance += c.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return dayDistance;
    }

    /**
     * Get current year and month.
     * 
     * @return String
     */
    public static String getCurrentYearMonthCompact() {
        // Current month as yyyyMM, e.g. "202403" in March 2024.
        Date mDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat(yearMonthPattern, Locale.ENGLISH);
        return format.format(mDate);
    }

    /**
     * Get current year and month.
     * 
     * @return String
     */
    public static String getCurrentYearMonthDashed() {
        // Current month as yyyy-MM in the default locale, e.g. "2024-03". getCurrentMonthMillis
        // parses this text back.
        SimpleDateFormat format = new SimpleDateFormat(yearMonthDashPattern);
        Date mDate = new Date();
        return format.format(mDate);
    }

    /**
     * Get date with other format.
     * 
     * @param oldFormat
     *            old date format
     * @param newFormat
     *            new format
     * @param input
     *            original format date
     * @return String
     */
    public static String convertTimeFormat(String input, String oldFormat, String newFormat) {
        // parseTimeMillis yields 0 on failure, so unparsable input comes out as the epoch instant
        // rendered in newFormat for the default time zone, not as an error.
        SimpleDateFormat sdf = new SimpleDateFormat(newFormat);
        return sdf.format(new Date(parseTimeMillis(oldFormat, input)));
    }

    /**
     * format a future date
     * 
     * @param afterday
     *            the day after today
     * @param mDateFormater
     *            SimpleDateFormat
     * @return the future date String
     */
    public String formatDateOffset(int afterday, SimpleDateFormat mDateFormater) {
        // Shifts the current instant, time of day included, by the given number of days (negative
        // goes back), then formats it with the caller's formatter.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, afterday);
        return mDateFormater.format(calendar.getTime());
    }

    /**
     * Get filter display value.
     * 
     * @param context
     *            context.
     * @return List
     */
    public static List<String> getMonthFilterOptions(Context context) {
        // The first entry is the localized "all" label, followed by the current month and the two
        // before it. This is the same order getMonthFilterValues uses, so positions in the two
        // lists correspond.
        List<String> monthList = new ArrayList<>();
        String textAll = context.getResources().getString(R.string.paychange_repayment_record_all);
        monthList.add(textAll);
        DateFormat format = new SimpleDateFormat(dashDateTimePattern, Locale.ROOT);
        int monthCount = 3;
        for (int i = 0; i < monthCount; i++) {
            Calendar calendar = Calendar.getInstance();
            int position = -i;
            // Calendar clamps the day when the target month is shorter, so March 31 minus one
            // month is the last day of February.
            calendar.add(Calendar.MONTH, position);
            try {
                String month = DateUtil.convertFormat(format.format(calendar.getTime()), dashDateTimePattern,
                        monthPattern);
                // Parsing the MM text drops the leading zero, so "03" reaches the template as 3,
                // with year first and month second. A month whose text fails to parse is logged
                // and left out of the list.
                int intMonth = Integer.parseInt(month);
                monthList.add(String.format(Locale.ROOT, context.getResources()
                                .getString(R.string.bankcard_creditcard_bill_item_desc_month_time),
                        DateUtil.convertFormat(format.format(calendar.getTime())
                                ,dashDateTimePattern, yearPattern), String.valueOf(intMonth)));
            } catch (NumberFormatException e) {
                LogPayChange.logWarn(logTag, "NumberFormatException is error", false);
            }
        }
        return monthList;
    }

    /**
     * Get filter value.
     * 
     * @param context
     *            context
     * @return List
     */
    public static List<String> getMonthFilterValues(Context context) {
        List<String> monthList = new ArrayList<>();
        String textAll = context.getResources().getString(R.string.paychange_repayment_record_all);
        monthList.add(textAll);
        int monthCount = 3;
        for (int i = 0; i < monthCount; i++) {
            Calendar calendar = Calendar.getInstance();
            // Same month steps as getMonthFilterOptions. Each instant is handed to
            // DateUtil.formatMillis with the yyyyMM pattern, giving values such as "202403" after
            // the "all" entry.
            calendar.add(Calendar.MONTH, -i);
            long distance = calendar.getTimeInMillis();
            monthList.add(DateUtil.formatMillis(distance,
                    yearMonthPattern));
        }
        return monthList;
    }

    /**
     * parse time to long val.
     *
     * @param inputFormat
     *            inputFormat
     * @param inputTime
     *            inputTime
     * @return long
     */
    public static long parseTimeMillis(String inputFormat, String inputTime) {
        // Uses the default locale. DateFormat.parse reads from the start of the text and may leave
        // trailing characters unread.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputFormat);
        long timeMillis = 0;
        try {
            timeMillis = simpleDateFormat.parse(inputTime).getTime();
        } catch (ParseException paramException) {
            LogPayChange.logWarnMessage("PayChangeBillUtil getTimeLong parseException", false);
        }
        return timeMillis;
    }

    /**
     * judge whether the time has already passed.
     * 
     * @param endDT
     *            date String
     * @return true if the given time is before now or cannot be parsed, or false.
     */
    public static boolean isPastDate(String endDT, SimpleDateFormat mDateFormater) {
        // Empty input counts as not passed.
        if (TextUtils.isEmpty(endDT)) {
            return false;
        }
        Date now = new Date();
        try {
            // A moment at or after now is not past. With now at 2024-03-05 12:00 and the dash
            // date-time pattern, "2024-03-05 11:59:59" is past and "2024-03-05 13:00:00" is not.
            if (now.compareTo(mDateFormater.parse(endDT)) <= 0) {
                return false;
            }
        } catch (ParseException e) {
            LogPayChange.logDebug(logTag, "isAfterToday ParseException", false);
        }
        return true;
    }
    
    /**
     * judge whether the day has already passed.
     * 
     * @param endDT
     *            String
     * @return true if the given day is before today or cannot be parsed, or false.
     */
    public static boolean isPastDay(String endDT, SimpleDateFormat mDateFormater) {
        if (TextUtils.isEmpty(endDT)) {
            return false;
        }

        // Formatting now and parsing it back with the same formatter drops every field the pattern
        // lacks. With yyyy-MM-dd, now becomes today's midnight, so today is not past while
        // yesterday is.
        String currDate = mDateFormater.format(new Date());
        try {
            Date now = mDateFormater.parse(currDate);
            Date directDate = mDateFormater.parse(endDT);
            if (now.compareTo(directDate) <= 0) {
                return false;
            }
        } catch (ParseException e) {
            LogPayChange.logDebug(logTag, "isAfterToday ParseException", false);
        }
        return true;
    }
    
    public final Date parseDate(String date, SimpleDateFormat mDateFormater) {
        // Only the formatter argument is checked for null. The parse itself goes through the
        // dayFormat field, so the input must be yyyy-MM-dd text, and null comes back when parsing
        // fails.
        if (mDateFormater == null) {
            return null;
        }
        Date d = null;
        try {
            d = dayFormat.parse(date);
        } catch (ParseException e) {
            LogPayChange.logWarn(logTag, "parse date error", false);
        }
        return d;
    }

    /**
     * return Date After Days
     * 
     * @param curDate
     *            the current date
     * @param afterDate
     *            the number of days to add
     * @return date after Days
     */
    public String formatDateAfterDays(Context context, String curDate, int afterDate) {
        // The up-front check uses dayFormat, the same formatter parseDate uses, so parseDate does
        // not return null on the following lines.
        if (!isParsable(curDate, dayFormat)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(curDate, dayFormat));
        calendar.add(Calendar.DATE, afterDate);
        // The language "zh" selects a month-day pattern with Chinese unit characters. Any other
        // language gets MM/dd, so "2024-01-30" plus 3 gives "02/02".
        String language = context.getResources().getConfiguration().locale.getLanguage();
        SimpleDateFormat format;
        if (language.equals("zh")) {
            format = new SimpleDateFormat("MM月dd日");
        } else {
            format = new SimpleDateFormat("MM/dd");
        }
        return format.format(calendar.getTime());
    }

    /**
     * convert Date Format.
     *
     * @param body
     *            body
     * @param edFormatTime
     *            inputFormat
     * @param edFormatDate
     *            outputFormatTime
     * @return String
     */
    public String convertDateFormat(String body, SimpleDateFormat edFormatTime,
            SimpleDateFormat edFormatDate) {
        String result = body;
        Date mDate;
        // An empty body or a null formatter returns body unchanged. Only a failed parse of the
        // trimmed text turns the result into "".
        if (!TextUtils.isEmpty(body) && edFormatTime != null && edFormatDate != null) {
            String dateTime = body.trim();
            try {
                mDate = edFormatTime.parse(dateTime);
                result = edFormatDate.format(mDate);
            } catch (ParseException e) {
                LogPayChange.logWarnMessage("PaychangeDateUtil getDateFormat parseException", false);
                result = "";
            }
        }
        return result;
    }

    /**
     * Get the number of whole days between two dates.
     *
     * @param start
     *            start date
     * @param end
     *            end date
     * @return int
     */
    public int getDaysBetween(Date start, Date end) {
        // Integer division truncates toward zero: 36 hours count as 1 day, a 23-hour day at a
        // daylight-saving change counts as 0, and an end before the start gives a negative count.
        return (int) ((end.getTime() - start.getTime()) / (millisPerSecond * secondsPerHour * hoursPerDay));
    }

    /**
     * Convert a yyyy-MM-dd day to milliseconds.
     *
     * @param day
     *            day
     * @return milliseconds, or -1 if the day cannot be parsed
     */
    public long dayToMillis(String day) {
        try {
            // Parsed yyyy-MM-dd text is midnight at the start of that day in the default time
            // zone; -1 signals a parse failure.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dayFormat.parse(day));
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            LogPayChange.logDebug(logTag, "dayToMillis ParseException", false);
            return -1L;
        }
    }

    /** Get the date a number of days after the given yyyy-MM-dd date.
     *
     * @param afterday
     *            afterday
     * @return String
     */
    public String getDateAfterDays(String curDate, int afterday) {
        Calendar calendar = Calendar.getInstance();
        // The pattern expands to yyyy-MM-dd in the default locale. Adding to DAY_OF_YEAR carries
        // into the next year, so "2024-12-30" plus 5 gives "2025-01-04". The result stays "" when
        // parsing fails.
        SimpleDateFormat mDateFormater = new SimpleDateFormat(yearMonthDashPattern + "-dd");
        String date = "";
        try {
            calendar.setTime(mDateFormater.parse(curDate));
            calendar.add(Calendar.DAY_OF_YEAR, afterday);
            date = mDateFormater.format(calendar.getTime());
        } catch (ParseException e) {
            LogPayChange.logWarn(logTag, "getDateAppoint ParseException", false);
        }
        return date;
    }

    /** convert date to dateTime.
     * 
     * @param input
     *            input
     * @return String
     */
    public String toSlashDateTime(String input) {
        if (TextUtils.isEmpty(input)) {
            LogPayChange.logWarnMessage("getDateFormat is return null", false);
            return "";
        }
        // Only the date separator changes: "2024-03-05 14:30:00" becomes "2024/03/05 14:30:00".
        // Unparsable input gives "".
        SimpleDateFormat inputFormat = new SimpleDateFormat(dashDateTimePattern);
        SimpleDateFormat outPutFormat = new SimpleDateFormat(slashDateTimePattern);
        String result = "";
        Date boo;
        String date = input.trim();
        try {
            boo = inputFormat.parse(date);
            result = outPutFormat.format(boo);
        } catch (ParseException e) {
            LogPayChange.logWarnMessage("PaychangeDateUtil getDateFormat parseException", false);
        }
        return result;
    }

    /**
     * convert ew Format to yyyyMMdd format.
     * 
     * @param edFormatTime
     *            edFormatTime
     * @return Long
     */
    public Long toCompactDateLong(String edFormatTime) {
        String stringTime = "";
        Date mDate;
        String afterTime;
        try {
            // The text picks the branch: a slash means yyyy/MM/dd, otherwise a colon means the
            // dash date-time pattern, otherwise yyyy-MM-dd. The slash test comes first and parse
            // ignores trailing text, so "2024/03/05 10:00:00" is read as its date part.
            if (edFormatTime.contains("/")) {
                SimpleDateFormat mDateFormater = new SimpleDateFormat("yyyy/MM/dd");
                mDate = mDateFormater.parse(edFormatTime.trim());
                // Each branch reformats to yyyyMMdd, e.g. "2024-03-05" becomes 20240305. These
                // numbers sort in date order and match the form getCurrentDayNumber produces for
                // today.
                mDateFormater = new SimpleDateFormat("yyyyMMdd");
                stringTime = mDateFormater.format(mDate);
            } else if (edFormatTime.contains(":")) {
                SimpleDateFormat mDateFormater = new SimpleDateFormat(dashDateTimePattern);
                mDate = mDateFormater.parse(edFormatTime.trim());
                mDateFormater = new SimpleDateFormat("yyyyMMdd");
                stringTime = mDateFormater.format(mDate);                
            } else {
                SimpleDateFormat mDateFormater = new SimpleDateFormat("yyyy-MM-dd");
                mDate = mDateFormater.parse(edFormatTime.trim());
                mDateFormater = new SimpleDateFormat("yyyyMMdd");
                stringTime = mDateFormater.format(mDate);
            }
        } catch (ParseException e) {
            LogPayChange.logWarnMessage("PaychangeDateUtil getDateFormat parseException", false);
        }
        // After a parse failure stringTime is still "", so parseLong throws and the result stays
        // 0.
        Long result = 0L;
        try {
            afterTime = stringTime;
            result = Long.parseLong(afterTime);
        } catch (NumberFormatException e) {
            LogPayChange.logWarnMessage("PaychangeDateUtil getDateFormat NumberFormatException",
                    false);
        }

        return result;
    }

    /**
     * convert a date time to MM-dd HH:mm:ss format.
     * 
     * @param inputTime
     *            inputTime
     * @return String
     */
    public String formatShortDateTime(String inputTime) {
        SimpleDateFormat format;
        // Text that reads as yyyy-MM-dd from its start is parsed with the dash date-time pattern;
        // anything else is parsed with the slash pattern.
        if (isParsable(inputTime, dayFormat)) {
            format = new SimpleDateFormat(dashDateTimePattern);
        } else {
            format = new SimpleDateFormat(slashDateTimePattern);
        }
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        try {
            date = format.parse(inputTime);
            calendar.setTime(date);
        } catch (ParseException e) {
            LogPayChange.logDebug("PayChangeDateUtil", "getFromCreateTime Parse Exception", false);
            return "";
        }
        Date mDate = new Date(calendar.getTimeInMillis());
        // Keeps month, day and time only, e.g. "2024/03/05 14:30:00" gives "03-05 14:30:00".
        format = new SimpleDateFormat(monthDayTimePattern);
        return format.format(mDate);
    }
    
    /**
     * Get the number of days between two string.
     * 
     * @param start
     * @param end
     * @return Integer
     */
    public Integer getDaysBetweenStrings(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat(yearMonthDashPattern + "-dd", Locale.US);
        Date startDate;
        Date endDate;
        try {
            // Both strings are read as yyyy-MM-dd with Locale.US. Unparsable text, including an
            // empty string, raises ParseException here and ends at the -1 return.
            startDate = sdf.parse(start);
            endDate = sdf.parse(end);
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || startDate == null
                    || endDate == null) {
                return -1;
            }
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(startDate);
            calendar1.set(Calendar.HOUR_OF_DAY, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(endDate);
            calendar2.set(Calendar.HOUR_OF_DAY, 0);
            calendar2.set(Calendar.MINUTE, 0);
            calendar2.set(Calendar.SECOND, 0);
            calendar2.set(Calendar.MILLISECOND, 0);
            // Dividing in floating point and rounding absorbs 23- or 25-hour days at
            // daylight-saving changes. "2024-03-01" to "2024-03-31" gives 30, and an end before
            // the start gives a negative count.
            long days = Math.round((calendar2.getTime().getTime() - calendar1.getTime().getTime())
                    / (1000.0 * 3600 * 24));
            return (int) days;
        } catch (ParseException e) {
            LogPayChange.logDebug(logTag, "parse date error", false);
        }
        return -1;
    }

    /**
     * judge whether the date is supported
     * 
     * @param date
     * @return true or not
     */
    public boolean isParsable(String date, SimpleDateFormat mDateFormater) {
        // True means the formatter read a date from the start of the text. Trailing characters do
        // not cause a failure, so "2024-03-05 14:30" passes a yyyy-MM-dd check.
        if (TextUtils.isEmpty(date) || mDateFormater == null) {
            return false;
        }
        try {
            mDateFormater.parse(date);
            return true;
        } catch (ParseException e) {
            LogPayChange.logWarn(logTag, "parse date error", false);
        }
        return false;
    }

    /** 
     * Whether two day is at in same year
     * 
     * @param date1
     *            Date
     * @param date2
     *            Date
     * @return boolean
     */
    public boolean isSameYear(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Years are taken through Calendar in the default time zone.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /** get currentDayNumber.
     * 
     * @return long
     */
    public long getCurrentDayNumber() {
        String currentDate = null;
        long dateDate = 0;
        // Today as a yyyyMMdd number, e.g. 20240305, comparable with results of toCompactDateLong.
        // It stays 0 if the number cannot be parsed.
        SimpleDateFormat mDateFormater = new SimpleDateFormat("yyyyMMdd", Locale.US);
        currentDate = mDateFormater.format(new Date());
        try {
            dateDate = Long.parseLong(currentDate);
        } catch (NumberFormatException e) {
            LogPayChange.logDebug(logTag, "getCurrentDayDate NumberFormatException", false);
        }
        return dateDate;
    }

    /** getCurrentYearMonth.
     *
     * @param inputContext
     *            inputContext
     * @return String
     */
    public String getCurrentYearMonthDisplay(Context inputContext) {
        Calendar calendar = Calendar.getInstance();
        String year;
        String month;
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat(dashDateTimePattern, Locale.ROOT);
        try {
            month = DateUtil.convertFormat(format.format(calendar.getTime()),
                    dashDateTimePattern, monthPattern);
            // The month goes through int and back to text, and months up to 9 regain a leading
            // zero. March therefore prints as "03" here, while getMonthFilterOptions shows 3.
            int intMonth = Integer.parseInt(month);
            month = String.valueOf(intMonth);
            if (intMonth <= singleDigitLimit) {
                month = "0" + month;
            }
            year = DateUtil.convertFormat(format.format(calendar.getTime()),
                    dashDateTimePattern, yearPattern);
            // The resource template receives year then month. A NumberFormatException leaves the
            // result as "".
            result = String.format(Locale.ROOT, inputContext.getResources()
                    .getString(R.string.bankcard_creditcard_bill_item_desc_month_time), year, month);
        } catch (NumberFormatException e) {
            LogPayChange.logDebug(logTag, "getCurrentYearMonth NumberFormatException", false);
        }
        return result;
    }

}
