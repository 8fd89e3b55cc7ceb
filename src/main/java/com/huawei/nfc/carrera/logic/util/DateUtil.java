/*
 * Parses and formats date strings and epoch milliseconds with SimpleDateFormat, creating a new
 * formatter in each method that uses one, so no formatter object is shared between calls. Most
 * parsing goes through parseDateMillisOrDefault. Its fallback value (the current time, -1, or a
 * caller default) decides what bad input turns into. Most formatting goes through formatDateString
 * or formatMillis, which many alias methods forward to. Other methods compare dates, count
 * calendar days between two timestamps, shift dates by hours or days, and build relative or
 * locale-dependent display text, using the device's default time zone and locale.
 */
package com.huawei.nfc.carrera.logic.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_MILLIS_FORMAT = "yyyy-MM-dd HH:mm:ss:SSS";
    public static final String DAY_FORMAT = "dd";
    /**
     * Day, hour and minute lengths in milliseconds; getRelativeTimeText picks its wording by
     * comparing an age against them.
     */
    public static final long MILLIS_PER_DAY = 86400000;
    public static final long MILLIS_PER_HOUR = 3600000;
    public static final long MILLIS_PER_MINUTE = 60000;
    public static final String MONTH_FORMAT = "MM";
    public static final String SHORT_DATE_FORMAT = "yyMMdd";
    public static final String SLASH_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final String TAG = "DateUtil";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String YEAR_FORMAT = "yyyy";
    /**
     * The Z pattern reads offsets written without a colon, such as +0800, which is why
     * formatIsoDate edits the text before parsing.
     */
    public static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * The fallback is the current time, so empty or unparseable text quietly becomes "now" instead
     * of failing.
     */
    public static long parseDateMillis(String date, String format) {
        return parseDateMillisOrDefault(date, format, System.currentTimeMillis());
    }

    /**
     * Returns defaultMillis for null or empty text and for text the pattern rejects.
     * SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll over
     * instead of failing, and text after a matched prefix is ignored.
     */
    public static long parseDateMillisOrDefault(String date, String format, long defaultMillis) {
        if (TextUtils.isEmpty(date)) {
            return defaultMillis;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            return dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            LogC.error("DateUtil", "dateByFormat parse failed date: " + date, false);
            return defaultMillis;
        }
    }

    /**
     * Same pattern as DATE_TIME_MILLIS_FORMAT; SSS pads to three digits, so 5 ms past a second
     * prints as :005.
     */
    @SuppressLint({ "SimpleDateFormat" })
    public static String formatDateWithMillis(long timeMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * Because parsing falls back to the current time, bad or empty input gives the current time in
     * targetFormat, not an empty string.
     */
    public static String formatDateString(String dateString, String sourceFormat,
            String targetFormat) {
        long timeMillis = parseDateMillis(dateString, sourceFormat);
        SimpleDateFormat dateFormat = new SimpleDateFormat(targetFormat);
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * month uses Calendar's zero-based numbering (0 is January), and the time-of-day fields keep
     * the current clock's values, which only show if targetFormat has time fields.
     */
    public static String formatCalendarDate(int year, int month, int day, String targetFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        SimpleDateFormat dateFormat = new SimpleDateFormat(targetFormat);
        return dateFormat.format(calendar.getTime());
    }

    public static String getLocalDate(String time) {
        return getLocalDateWithOffset(time, -8);
    }

    /**
     * Handles two input shapes. Text containing T is parsed as a full timestamp, shifted by
     * hourOfDay hours, and formatted for the locale. Any other text is cut to its date part by
     * string edits alone, with no shift.
     */
    public static String getLocalDateWithOffset(String time, int hourOfDay) {
        if (StringUtil.isEmpty(time, true)) {
            LogC.info("DateUtil", "getLocalTime time is empty", false);
            return "";
        }
        if (time.contains("T")) {
            long timeMillis = com.huawei.pay.util.common.TimeUtil.parseTimeToMillis(time);
            // A non-positive result counts as a failed parse and gives an empty string.
            if (timeMillis <= 0L) {
                LogC.info("DateUtil", "getLocalTime timeMillis is 0", false);
                return "";
            }
            Date dateMillis = addHours(
                    new Date(com.huawei.pay.util.common.TimeUtil.parseTimeToMillis(time)), hourOfDay);

            LogC.debug("DateUtil",
                    "getLocalTime language = " + Locale.getDefault().getLanguage());
            Locale.getDefault().getLanguage();
            // Chinese (zh), Tibetan (bo) and Uyghur (ug) get a fixed year/month/day layout; every
            // other language gets its locale's medium date style.
            if ((Locale.getDefault().getLanguage().contains("zh"))
                    || (Locale.getDefault().getLanguage().contains("bo"))
                    || (Locale.getDefault().getLanguage().contains("ug"))) {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                return simpleDateFormat.format(dateMillis);
            } else {
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
                return dateFormat.format(dateMillis);
            }
        } else {

            // Text such as yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd: dashes turn into slashes and
            // only the first whitespace-separated token is kept.
            String str = time.replace('-', '/');
            String[] dates = str.split("\\s+");
            if (dates.length > 0) {
                return dates[0];
            } else {
                return "";
            }
        }
    }

    /**
     * context is only checked for null and is not otherwise read; a failed parse also gives an
     * empty string.
     */
    public static String getDateOffsetString(Context context, String dataString, String srcFormat,
            String destFormat, int dayCount) {
        String newDateString = "";
        if (context == null) {
            return newDateString;
        }
        Date date = TimeUtil.parseDate(dataString, srcFormat);
        if (date == null) {
            return newDateString;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Field 5 is Calendar.DAY_OF_MONTH. add carries into month and year, so adding 1 to the
        // last day of a month gives the first of the next, and a negative dayCount moves back.
        calendar.add(5, dayCount);
        date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(destFormat);
        newDateString = dateFormat.format(date);
        if (TextUtils.isEmpty(newDateString)) {
            return "";
        }
        return newDateString;
    }

    /**
     * Returns null for a null date. An age over a day prints as yyyy-MM-dd, over an hour as whole
     * hours truncated (150 minutes gives 2), and over a minute as whole minutes. Anything else,
     * including a future date whose difference is negative, prints as the just-now string.
     */
    public static String getRelativeTimeText(Date date, Context context) {
        if (date == null) {
            return null;
        }
        long diff = new Date().getTime() - date.getTime();
        long r = 0L;
        if (diff > MILLIS_PER_DAY) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateFormat.format(date);
        }
        if (diff > MILLIS_PER_HOUR) {

            r = diff / MILLIS_PER_HOUR;
            // The same count is both the plural selector and the format argument.
            return context.getResources().getQuantityString(R.plurals.nfc_card_detail_hour_ago,
                (int) r, new Object[] { Integer.valueOf((int) r) });
        } else {
            if (diff > MILLIS_PER_MINUTE) {

                r = diff / MILLIS_PER_MINUTE;
                return context.getResources().getQuantityString(R.plurals.nfc_card_detail_min_ago,
                    (int) r, new Object[] { Integer.valueOf((int) r) });
            }
            return context.getApplicationContext().getString(R.string.nfc_card_detail_justnow);
        }
    }

    /**
     * Both texts must match yyyy-MM-dd HH:mm:ss; empty or unparseable input gives -1.
     */
    public static int getDateDiffDays(String startTime, String endTime) {
        if ((TextUtils.isEmpty(startTime)) || (TextUtils.isEmpty(endTime))) {
            return -1;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = null;
        Date end = null;
        try {
            start = sdf.parse(startTime);
            end = sdf.parse(endTime);
        } catch (ParseException e) {
            LogC.error("DateUtil", "getDateDiffDays ParseException", false);
        }
        if ((start == null) || (end == null)) {
            return -1;
        }
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTime(start);
        // Fields 11 to 14 are hour of day, minute, second and millisecond. Zeroing them moves each
        // time to local midnight so only calendar days count: 23:59 on one day to 00:01 the next
        // gives 1.
        startTimeCal.set(11, 0);
        startTimeCal.set(12, 0);
        startTimeCal.set(13, 0);
        startTimeCal.set(14, 0);

        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTime(end);
        endTimeCal.set(11, 0);
        endTimeCal.set(12, 0);
        endTimeCal.set(13, 0);
        endTimeCal.set(14, 0);

        // Rounding instead of truncating keeps the result whole across a daylight-saving change,
        // when midnight to midnight lasts 23 or 25 hours.
        return (int) Math.round((endTimeCal.getTime().getTime() - startTimeCal.getTime().getTime())
                / (1000.0 * 60 * 60 * 24));
    }

    /**
     * An empty or unparseable side falls back to the current time, read separately for each call.
     */
    public static boolean isSameMoment(String timeOne, String formatOne, String timeTwo,
            String formatTwo) {
        long timeOneLong = parseDateMillis(timeOne, formatOne);
        long timeTwoLong = parseDateMillis(timeTwo, formatTwo);
        return timeOneLong == timeTwoLong;
    }

    /**
     * Compares yyyyMMdd-style text with today, field by field, and returns true when the date is
     * today or later.
     */
    public static boolean isDateAfterToday(String date) {
        // Fields 1, 2 and 5 are year, zero-based month (hence the +1) and day of month.
        int cYear = Calendar.getInstance().get(1);
        int cMonth = Calendar.getInstance().get(2) + 1;
        int cDate = Calendar.getInstance().get(5);
        LogC.info("DateUtil", new StringBuilder().append("currentDate-->").append(cYear).append("-")
                .append(cMonth).append("-").append(cDate).toString(), false);
        // Text under six characters returns false before any substring is taken.
        if ((TextUtils.isEmpty(date)) || (date.length() < 6)) {
            return false;
        }
        // Characters 0-3 are the year, 4-5 the month and everything after the day. Each later
        // field is only read when the earlier ones tie with today.
        int year = StringUtil.parseInt(date.substring(0, 4), 1970);
        if (year > cYear) {
            return true;
        }
        if (year < cYear) {
            return false;
        }
        int month = StringUtil.parseInt(date.substring(4, 6), 1);
        if (month > cMonth) {
            return true;
        }
        if (month < cMonth) {
            return false;
        }
        int day = StringUtil.parseInt(date.substring(6), 1);
        return day >= cDate;
    }

    /**
     * Returns today's day of month. When that exceeds maxDay, isCurrentBalance chooses maxDay,
     * otherwise today's day still comes back: with maxDay 28 on the 31st it gives 28 or 31.
     */
    public static int getClampedDayOfMonth(int maxDay, boolean isCurrentBalance) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.add(2, 0);
        int focusDay = calendar.get(5);
        if (focusDay > maxDay) {
            return isCurrentBalance?maxDay:focusDay;
        }
        return focusDay;
    }

    /**
     * A transaction time as the UMPS records carry it (yyyyMMddHHmmss, the form
     * UMPSTransactionInfoOperator parses), shown to the minute. Empty text gives "", and text that
     * does not parse is shown as received.
     */
    public static String formatTransactionTime(String tsnTime) {
        if (TextUtils.isEmpty(tsnTime)) {
            return "";
        }
        // -1 as the fallback marks a failed parse, so the raw text can be returned unchanged.
        long timeMillis = parseDateMillisOrDefault(tsnTime, "yyyyMMddHHmmss", -1L);
        return timeMillis == -1L ? tsnTime : formatDateMinute(timeMillis);
    }

    public static String formatDateMinute(long dateTime) {
        Date date = new Date(dateTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Parses with one pattern and formats with another, then keeps the result only if it ends in
     * 00, replacing those two characters with :00. With a Z target pattern, +0800 becomes +08:00,
     * while +0530 or any other ending gives an empty string, as does a parse failure.
     */
    public static String formatZoneTime(String time, String sSrcFormat, String dstFormat) {
        try {
            SimpleDateFormat srcFormat = new SimpleDateFormat(sSrcFormat);

            SimpleDateFormat dFormat = new SimpleDateFormat(dstFormat);
            String dt = dFormat.format(srcFormat.parse(time));
            if ((TextUtils.isEmpty(dt)) || (dt.length() <= 2) || (!dt.endsWith("00"))) {
                return "";
            }
            return dt.substring(0, dt.length() - 2) + ":00";
        } catch (ParseException e) {
            LogC.error("DateUtil", "parse2ZoneDate error", false);
        }
        return "";
    }

    /**
     * Returns the time in dstFormat, or an empty string when parsing fails.
     */
    public static String formatIsoDate(String time, String dstFormat) {
        try {
            SimpleDateFormat srcFormat = new SimpleDateFormat(ISO_DATE_TIME_FORMAT);
            // Removes the last colon. An offset of +08:00 becomes +0800, which the Z pattern
            // parses, and +05:30 becomes +0530.
            time = time.replaceAll(":([^:]*)$", "$1");
            SimpleDateFormat dFormat = new SimpleDateFormat(dstFormat);
            String dt = dFormat.format(srcFormat.parse(time));
            return dt;
        } catch (ParseException e) {
            LogC.error("DateUtil", "parseDate error", false);
        }
        return "";
    }

    /**
     * Returns null instead of a number when the text is not yyyy-MM-dd HH:mm, so callers must
     * check before unboxing.
     */
    public static Long parseMinuteToLong(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = formatter.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            LogC.error("DateUtil", "stringChangeLong", false);
        }
        return null;
    }

    /**
     * Every method from here down to formatMillis forwards to parseDateMillis, formatDateString or
     * formatMillis, with the same fallbacks.
     */
    public static long dateByFormat(String date, String format) {
        return parseDateMillis(date, format);
    }

    public static long parseTime(String date, String format) {
        return parseDateMillis(date, format);
    }

    public static String getDateInfo(String date, String sourceFormat, String targetFormat) {
        return formatDateString(date, sourceFormat, targetFormat);
    }

    public static String convertFormat(String date, String sourceFormat, String targetFormat) {
        return formatDateString(date, sourceFormat, targetFormat);
    }

    public static String convertDateFormat(String date, String sourceFormat, String targetFormat) {
        return formatDateString(date, sourceFormat, targetFormat);
    }

    public static String formatDate(String date, String sourceFormat, String targetFormat) {
        return formatDateString(date, sourceFormat, targetFormat);
    }

    public static String formatDate(long timeMillis, String targetFormat) {
        return formatMillis(timeMillis, targetFormat);
    }

    public static String formatTime(long timeMillis, String targetFormat) {
        return formatMillis(timeMillis, targetFormat);
    }

    public static String timeToDateByFormat(long timeMillis, String targetFormat) {
        return formatMillis(timeMillis, targetFormat);
    }

    public static String formatDate(long timeMillis) {
        return formatMillis(timeMillis, DATE_FORMAT);
    }

    public static String longToDate(long timeMillis) {
        return formatMillis(timeMillis, DATE_FORMAT);
    }

    public static String formatTime(long timeMillis) {
        return formatMillis(timeMillis, DATE_TIME_FORMAT);
    }

    public static String formatMillis(long timeMillis, String targetFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(targetFormat);
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * Field 11 is Calendar.HOUR_OF_DAY, and adding carries across days, so -8 hours from 03:00
     * lands at 19:00 on the previous day.
     */
    public static Date addHours(Date date, int hours) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(11, hours);
        return cal.getTime();
    }
}
