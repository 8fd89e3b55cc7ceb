/*
 * Converts between date-time strings, Date objects, Calendar objects and epoch milliseconds using
 * SimpleDateFormat patterns, and picks display patterns from the device locale. Every formatter is
 * created inside the method that uses it, and no formatter is kept in a field. Bad input is
 * handled differently from method to method: some return the input unchanged, some return 0, the
 * current time or null, and some return a Calendar set to now. The locale-aware formatters first
 * read the text through parseCalendar or parseSlashDateToCalendar, then choose an output pattern
 * from the locale string and language using isSpecialLocale and isSpecialLanguage.
 */
package com.huawei.wallet.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Android lint warns when a SimpleDateFormat is built without an explicit Locale, which most
 * methods here do, so they use the device default locale.
 */
@SuppressLint({"SimpleDateFormat"})
public class TimeUtil {
    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    public static final String slashDatePattern = "yyyy/MM/dd";

    public static final String slashDateTimePattern = "yyyy/MM/dd HH:mm:ss";

    public static final String slashDateMinutePattern = "yyyy/MM/dd HH:mm";

    public static final String datePattern = "yyyy-MM-dd";

    public static final String dayMonthSlashTimePattern = "dd/MM HH:mm:ss";

    public static final String monthDaySlashTimePattern = "MM/dd HH:mm:ss";

    public static final String monthDayDashTimePattern = "MM-dd HH:mm:ss";

    public static final String compactDatePattern = "yyyyMMdd";

    public static final String yearMonthPattern = "yyyyMM";

    public static final String monthDayTimePattern = "MMddHHmmss";

    public static final String shortSlashDateTimePattern = "yyyy/M/d HH:mm:ss";

    public static final String compactDateTimePattern = "yyyyMMddHHmmss";

    public static final String compactTimestampMillisPattern = "yyyyMMddHHmmssSSS";

    // Here hh is the 1-12 hour field, unlike the HH (0-23) used by the other patterns, and SSS is
    // milliseconds.
    public static final String hyphenatedTimestampPattern = "yyyy-MM-dd-hh-mm-ss-SSS";

    public static final String dateTimeMillisPattern = "yyyy-MM-dd HH:mm:ss.SSS";

    public static final String dayFirstDatePattern = "dd/MM/yyyy";

    public static final String monthFirstDatePattern = "MM/dd/yyyy";

    public static final String monthFirstDateTimePattern = "MM/dd/yyyy HH:mm:ss";

    public static final String dayFirstDateTimePattern = "dd/MM/yyyy HH:mm:ss";

    // The Z is quoted, so it is written and matched as a literal letter, and the digits follow
    // whatever time zone the formatter uses.
    public static final String isoUtcDateTimePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    // Holds the same text as slashDatePattern.
    @Deprecated
    public static final String legacySlashDatePattern = "yyyy/MM/dd";

    // A null locale makes the output use the default locale.
    public static String convertDateFormat(String dateStr, String fromPattern, String toPattern) {
        return convertDateFormatLocale(dateStr, fromPattern, toPattern, null);
    }

    // Parses with the default locale and reformats, e.g. "2000-02-29" from yyyy-MM-dd to
    // yyyy/MM/dd gives "2000/02/29". Input that StringUtil.isEmpty reports as empty yields "".
    public static String convertDateFormatLocale(String dateStr, String fromPattern, String toPattern, Locale locale) {
        if (StringUtil.isEmpty(dateStr, true))
            return "";
        DateFormat sourceDateFormat = new SimpleDateFormat(fromPattern);
        DateFormat goalDateFormat = locale == null ? new SimpleDateFormat(toPattern) : new SimpleDateFormat(toPattern, locale);
        Date sourceDate = null;
        try {
            sourceDate = sourceDateFormat.parse(dateStr);
        } catch (ParseException e) {
            LogC.warn("TimeUtil", "getEnglishFormatDate:ParseException", false);
        }
        // When parsing failed, the original text is returned untouched rather than null.
        return sourceDate != null ? goalDateFormat.format(sourceDate) : dateStr;
    }

    @Deprecated
    public static String currentTimeMillisString() {
        return currentTimeMillisAsString();
    }

    // Formats today's date as yyyyMMdd and reads the digits as a number, e.g. 20000229, not epoch
    // milliseconds.
    public static long currentCompactDate() {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
        Date dataDate = new Date(System.currentTimeMillis());
        try {
            return Long.parseLong(formatDate.format(dataDate));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // A null date gives null instead of throwing.
    public static String formatDate(Date date, String pattern) {
        if (date == null)
            return null;
        return new SimpleDateFormat(pattern).format(date);
    }

    // The formatter's zone decides which wall-clock digits are printed for the same instant.
    public static String formatDateInZone(Date data, String pattern, TimeZone timeZone) {
        if (data == null)
            return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(timeZone);
        return formatter.format(data);
    }

    // Locale.CHINA only changes locale-dependent text such as month or weekday names. Numeric
    // fields print the same as with other locales.
    public static String formatDateChinese(Date date, String pattern) {
        if (date == null)
            return null;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    // The millis are rendered in the default time zone and locale.
    public static String formatMillis(long millis, String pattern) {
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    // Empty text gives 0, but unparseable text gives the current time, so callers cannot tell a
    // failure from "now". parse(String) reads from the start of the text and ignores any trailing
    // characters.
    public static long parseTimeMillis(String dateString, String pattern) {
        if (TextUtils.isEmpty(dateString))
            return 0L;
        try {
            String the_time = dateString;
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            Date parsedDate = dateFormat.parse(the_time);
            return parsedDate.getTime();
        } catch (ParseException e) {
            LogC.warn("TimeUtil", "getLongTime ParseException", false);
            return System.currentTimeMillis();
        }
    }

    // Reads the text as UTC wall time, e.g. "2000-01-01 00:00:00" with dateTimePattern gives
    // 946684800000 whatever the device zone is. Errors fall back as in parseTimeMillis.
    public static long parseUtcTimeMillis(String dateStr, String pattern) {
        if (TextUtils.isEmpty(dateStr))
            return 0L;
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return dateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    // Starts from the current instant and overwrites only year, month and day, so the time of day
    // stays at now. Empty text or a count of parts other than three returns today.
    public static Calendar parseSlashDateToCalendar(String time) {
        Calendar cal = Calendar.getInstance();
        if (!TextUtils.isEmpty(time)) {
            String[] splits = time.split("/");
            if (splits.length == 3)
                try {
                    // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The month is
                    // stored zero-based, so "2000/2/29" sets month 1. If a later part is not a
                    // number, the fields set before it remain changed.
                    cal.set(1, Integer.parseInt(splits[0]));
                    cal.set(2, Integer.parseInt(splits[1]) - 1);
                    cal.set(5, Integer.parseInt(splits[2]));
                } catch (NumberFormatException e) {
                    LogC.warn("TimeUtil", "date parse error.", false);
                }
        }
        return cal;
    }

    public static String currentTimeMillisAsString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    // Expects dateTimePattern text. Unparseable or empty text formats the current time. The en_US
    // test must come before isSpecialLanguage, because "en" would otherwise give day-first output.
    // For example, en_GB gives dd/MM/yyyy, zh gives yyyy-MM-dd and other locales give yyyy/MM/dd.
    public static String formatDateForLocale(String time, Context context) {
        Calendar cal = parseCalendar(time, "yyyy-MM-dd HH:mm:ss");
        Configuration cf = context.getResources().getConfiguration();
        Locale l = cf.locale;
        String locale = l.toString();
        SimpleDateFormat format = null;
        if (locale.equals("en_US")) {
            format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        } else if (isSpecialLocale(locale) || isSpecialLanguage(l.getLanguage())) {
            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        } else if (l.getLanguage().equalsIgnoreCase("zh")) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        }
        return format.format(cal.getTime());
    }

    public static String formatNowWithPattern(String pattern) {
        return formatNowWithLocale(pattern, null);
    }

    // The locale is used only with a non-empty pattern. An empty pattern always falls back to
    // yyyy-MM-dd in the default locale.
    public static String formatNowWithLocale(String pattern, Locale locale) {
        SimpleDateFormat format = null;
        if (!TextUtils.isEmpty(pattern) && locale != null) {
            format = new SimpleDateFormat(pattern, locale);
        } else if (!TextUtils.isEmpty(pattern)) {
            format = new SimpleDateFormat(pattern);
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd");
        }
        return format.format(new Date());
    }

    // time must be non-null because its length is read first.
    public static String formatShortDateForLocale(String time, Context context) {
        String dateString = null;
        // A full "yyyy-MM-dd HH:mm:ss" value has 19 characters and "MM-dd HH:mm:ss" has 14. The
        // short form is parsed in a leap year so 29 February is kept, and the output omits the year.
        if (time.length() > 15) {
            dateString = formatDateForLocale(time, context);
        } else {
            Calendar cal = parseCalendar("2000-" + time, "yyyy-MM-dd HH:mm:ss");
            Configuration cf = context.getResources().getConfiguration();
            Locale l = cf.locale;
            String locale = l.toString();
            SimpleDateFormat format = null;
            // The branch order differs from formatDateForLocale: only the "en" language, not pl or
            // mk, gets day-first here. So en_GB turns "02-29 10:00:00" into "29/02 10:00:00",
            // while pl gets "02/29 10:00:00".
            if (isSpecialLocale(locale)) {
                format = new SimpleDateFormat("dd/MM HH:mm:ss");
            } else if (locale.equals("en_US")) {
                format = new SimpleDateFormat("MM/dd HH:mm:ss");
            } else if (l.getLanguage().equalsIgnoreCase("en")) {
                format = new SimpleDateFormat("dd/MM HH:mm:ss");
            } else if (l.getLanguage().equalsIgnoreCase("zh")) {
                format = new SimpleDateFormat("MM-dd HH:mm:ss");
            } else {
                format = new SimpleDateFormat("MM/dd HH:mm:ss");
            }
            dateString = format.format(cal.getTime());
        }
        return dateString;
    }

    // Returns a Calendar set to now unless the text parses, so empty or bad input never yields
    // null. The result depends on the default time zone.
    public static Calendar parseCalendar(String time, String pattern) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        int month = -1;
        if (TextUtils.isEmpty(time))
            return cal;
        try {
            date = dateFormat.parse(time);
            month = date.getMonth();
        } catch (ParseException e) {
            LogC.warn("TimeUtil", "date parse error.", false);
        }
        // The Calendar takes the parsed date only when parsing succeeded and the month is within
        // range.
        if (date != null && -1 < month && month < 13)
            cal.setTime(date);
        return cal;
    }

    // Same as parseCalendar with dateTimePattern.
    @Deprecated
    public static Calendar parseDefaultCalendar(String time) {
        return parseCalendar(time, "yyyy-MM-dd HH:mm:ss");
    }

    // Returns the end (23:59:59) of the day after billDate.
    public static String toAccountEndTime(final String billDate, final boolean isCosta) {
        // Stays -1 if parsing fails. The result then comes from one millisecond before the epoch
        // in the default zone, with its time replaced.
        long toAccountEndTime = -1L;
        String time = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            if (isCosta) {
                // Both branches parse slashDateTimePattern and add 86400000 ms (24 hours), e.g.
                // "2000/02/28 10:00:00" becomes "2000/02/29 23:59:59".
                toAccountEndTime = format.parse(billDate).getTime() + 86400000L;
            } else {
                toAccountEndTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(billDate).getTime() + 86400000L;
            }
        } catch (ParseException e) {
            LogC.error("TimeUtil", "getToAccountTime", e, false);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(toAccountEndTime);
        time = format.format(c.getTime());
        // The formatted text always contains a space, so tmps[0] is the yyyy/MM/dd part, and the
        // time is replaced by the end of that day.
        String[] tmps = time.split(" ");
        if (tmps.length > 0)
            time = tmps[0] + " 23:59:59";
        return time;
    }

    // Input is y/M/d with slashes, and missing or bad parts leave today's values (see
    // parseSlashDateToCalendar). Unlike formatDateForLocale, zh has no branch of its own and gets
    // yyyy/MM/dd.
    public static String formatSlashDateForLocale(String time, Context context) {
        Calendar cal = parseSlashDateToCalendar(time);
        Configuration cf = context.getResources().getConfiguration();
        Locale l = cf.locale;
        String lan = l.getLanguage();
        String locale = l.toString();
        SimpleDateFormat format = null;
        if (locale.equals("en_US")) {
            format = new SimpleDateFormat("MM/dd/yyyy");
        } else if (isSpecialLocale(locale) || isSpecialLanguage(lan)) {
            format = new SimpleDateFormat("dd/MM/yyyy");
        } else {
            format = new SimpleDateFormat("yyyy/MM/dd");
        }
        return format.format(cal.getTime());
    }

    // Without a year in the pattern, the parsed year is 1970, which is not a leap year. With the
    // default lenient parsing, "02-29 10:00:00" becomes 1 March.
    public static Calendar parseMonthDayCalendar(String time) {
        return parseCalendar(time, "MM-dd HH:mm:ss");
    }

    // Compares the full language_COUNTRY string exactly, so "it" alone or "it_CH" does not match.
    public static boolean isSpecialLocale(String locale) {
        return (TextUtils.equals(locale, "it_IT") || TextUtils.equals(locale, "ru_RU"));
    }

    // The argument is compared as a language code, ignoring case.
    public static boolean isSpecialLanguage(String locale) {
        return ("en".equalsIgnoreCase(locale) || "pl".equalsIgnoreCase(locale) || "mk".equalsIgnoreCase(locale));
    }

    public static String convertDateFormatQuick(String dateStr, String fromPattern, String toPattern) {
        return convertDateFormat(dateStr, fromPattern, toPattern);
    }

    // Returns null both for empty text and for unparseable text, and logs the rejected input.
    public static Date parseDate(String date, String pattern) {
        if (StringUtil.isEmpty(date, true))
            return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            LogC.warn("TimeUtil", "parseDateStr ParseException dateStr : " + date, false);
            return null;
        }
    }

    // Other names under which callers format and parse times.
    public static String convertFormat(String dateStr, String fromPattern, String toPattern) { return convertDateFormat(dateStr, fromPattern, toPattern); }
    public static String formatCurrentTime(String pattern) { return formatNowWithPattern(pattern); }
    public static String formatNow(String pattern) { return formatNowWithPattern(pattern); }
    public static String getCurrentTime(String pattern) { return formatNowWithPattern(pattern); }
    public static String getCurrentDate(String pattern) { return formatNowWithPattern(pattern); }
    public static String getFormatTime(String pattern) { return formatNowWithPattern(pattern); }
    // The name is a millisecond timestamp plus ".jpg", e.g. "20000229103000123.jpg". Two calls in
    // the same millisecond give the same name.
    public static String getTimeFileName() { return formatNowWithPattern(compactTimestampMillisPattern) + ".jpg"; }
    public static String formatDate2String(Date date, String pattern) { return formatDate(date, pattern); }
    public static String formatDate2StringZh(Date date, String pattern) { return formatDateChinese(date, pattern); }
    public static String formatTime(long millis, String pattern) { return formatMillis(millis, pattern); }
    public static String formatLocalDate(String time, Context context) { return formatSlashDateForLocale(time, context); }
    public static String getFormatRigthTime(String time, Context context) { return formatDateForLocale(time, context); }
    // Unlike getCurrentTime(String), this overload returns epoch milliseconds.
    public static long getCurrentTime() { return currentTimeMillis(); }
    public static long getCurrentTimeMillis() { return currentTimeMillis(); }
    public static String getCurrentTimeString() { return currentTimeMillisAsString(); }
    // Returns a yyyyMMdd number such as 20000229, not a timestamp in milliseconds.
    public static long getTodayTimestamp() { return currentCompactDate(); }
    public static String getToAccountTime(String billDate, boolean isCosta) { return toAccountEndTime(billDate, isCosta); }
    public static long parseTime(String dateString, String pattern) { return parseTimeMillis(dateString, pattern); }
    public static Date parseString2Date(String date, String pattern) { return parseDate(date, pattern); }
}
