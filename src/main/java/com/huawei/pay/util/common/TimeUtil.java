/*
 * Formats, parses and compares dates and times, mostly as epoch millis in the device's default
 * time zone, and keeps a cached flag for whether the current time falls in a configured
 * ceremonial-day period. Most parse helpers return 0, "0" or an empty string instead of throwing,
 * and callers such as isDateInRange read 0 as a failed parse. Many public methods are aliases of
 * one another or forward to the TimeUtil in the customview util package. The ceremonial-day flag,
 * its loaded marker and its last check time are static fields shared by all callers;
 * isCeremonialDayCached reloads them from preferences under CEREMONIAL_LOCK at most every ten
 * minutes, and init primes them at start.
 */
package com.huawei.pay.util.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.base.crossdevice.entity.ProcDesc;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Silences the lint warning for SimpleDateFormat built without an explicit Locale; several methods
 * here do that, so they format and parse with the default locale.
 */
@SuppressLint({"SimpleDateFormat"})
public class TimeUtil {
    // Assigned in the static block near the end of the class, like the other non-constant statics.
    public static final String TAG;
    // These pattern constants repeat literals that the methods below spell out inline, so changing
    // a constant does not change those methods.
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_MILLIS_PATTERN = "yyyy-MM-dd-hh-mm-ss-SSS";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String COMPACT_TIMESTAMP_PATTERN = "yyyyMMddHHmmssSSS";
    public static final String SLASH_DATE_PATTERN = "yyyy/MM/dd";
    public static final String DAY_FIRST_DATE_PATTERN = "dd/MM/yyyy";
    public static final String SLASH_DATE_MINUTE_PATTERN = "yyyy/MM/dd HH:mm";
    public static final String US_DATE_PATTERN = "MM/dd/yyyy";
    // These match the English names getFullWeekdayDate writes, whatever the device locale.
    public static final String WEEKDAY_MONDAY = "Monday";
    public static final String WEEKDAY_TUESDAY = "Tuesday";
    public static final String WEEKDAY_WEDNESDAY = "Wednesday";
    public static final String WEEKDAY_THURSDAY = "Thursday";
    public static final String WEEKDAY_FRIDAY = "Friday";
    public static final String WEEKDAY_SATURDAY = "Saturday";
    public static final String WEEKDAY_SUNDAY = "Sunday";
    // Unit keys for getTimeDiffByUnit; only HOUR, MINUTE and SECOND have their own case, so YEAR,
    // DAY and any other text all give whole days.
    public static final String UNIT_YEAR = "YEAR";
    public static final String UNIT_DAY = "DAY";
    public static final String UNIT_HOUR = "HOUR";
    public static final String UNIT_MINUTE = "MINUTE";
    public static final String UNIT_SECOND = "SECOND";
    public static final String TIME_SEPARATOR = ":";
    // Cache shared by isCeremonialDayCached, setCeremonialDay and isCeremonialDayEnabled; it stays
    // false until a load or a set.
    public static boolean isCeremonialDay;
    public static boolean ceremonialDayLoaded;
    // Millis of the last load; a reload happens once the clock passes this plus 600000 ms, which
    // is ten minutes.
    public static long ceremonialDayCheckTime;
    public static final Object CEREMONIAL_LOCK;

    public TimeUtil() {
    }

    public static boolean isCurrentInTimeScope(String startTime, String endTime) {
        boolean result = false;
        // Both bounds must be non-blank "HH:mm" text; anything that doesn't split on ':' into
        // exactly two parts gives false.
        if (!com.huawei.wallet.utils.StringUtil.isEmpty(startTime, true)
                && !com.huawei.wallet.utils.StringUtil.isEmpty(endTime, true)) {
            String[] mStartTimes = startTime.split(":");
            String[] mEndTimes = endTime.split(":");
            if (mStartTimes.length == 2 && mEndTimes.length == 2) {
                long currTimeInMillis = System.currentTimeMillis();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                // Today's date in the default zone, reparsed below at each bound's hour and
                // minute.
                String strCurDate = formatTimeMillis(currTimeInMillis, simpleDateFormat2);

                try {
                    // Out-of-range numbers aren't rejected because Calendar is lenient by default,
                    // so "24:30" lands at 00:30 tomorrow; non-numeric parts throw
                    // NumberFormatException, which is caught and gives false.
                    long startTimeInMillis = parseTimeStampAtTime(strCurDate, simpleDateFormat2, Integer.parseInt(mStartTimes[0]), Integer.parseInt(mStartTimes[1]), 0);
                    long endTimeInMillis = parseTimeStampAtTime(strCurDate, simpleDateFormat2, Integer.parseInt(mEndTimes[0]), Integer.parseInt(mEndTimes[1]), 0);
                    // A start after the end means the window crosses midnight, so the end moves
                    // one day later; for "22:00" to "06:00" checked at 23:00, the window becomes
                    // today 22:00 to tomorrow 06:00 and the result is true.
                    if (startTimeInMillis > endTimeInMillis) {
                        endTimeInMillis += 86400000L;
                    }

                    // Both bounds are inclusive.
                    result = currTimeInMillis >= startTimeInMillis && currTimeInMillis <= endTimeInMillis;
                } catch (NumberFormatException e) {
                    LogC.info(TAG, "isCurrentInTimeScope NumberFormatException");
                }

                return result;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isDateInRange(String startDate, String endDate) {
        long currTimeInMillis = System.currentTimeMillis();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        // The start is taken at 00:00:00 and the end at 23:59:59 of their "yyyy-MM-dd" days, so
        // both whole days count; a bound that fails to parse is 0 and makes the result false.
        long startTimeInMillis = parseTimeStampAtTime(startDate, dateFormat2, 0, 0, 0);
        long endTimeInMillis = parseTimeStampAtTime(endDate, dateFormat2, 23, 59, 59);
        return startTimeInMillis != 0L && endTimeInMillis != 0L && currTimeInMillis >= startTimeInMillis && currTimeInMillis <= endTimeInMillis;
    }

    public static boolean isTodayInWeekDays(String weekDays) {
        if (com.huawei.wallet.utils.StringUtil.isEmpty(weekDays, true)) {
            return true;
        } else {
            Calendar calendar = Calendar.getInstance();
            // Field 7 is DAY_OF_WEEK, 1 for Sunday through 7 for Saturday; subtracting one maps
            // Sunday to "0" and Saturday to "6".
            int weekNo = calendar.get(7);
            // This is a plain substring test, so "1,3,5" matches Monday, Wednesday and Friday;
            // blank text above means every day.
            return weekDays.contains(String.valueOf(weekNo - 1));
        }
    }

    public static boolean isInDateRange(String startDate, String endDate) {
        // isInDateRange, isInWeek, isInTimeRange, parseTime and parseTimeMillis only forward to
        // the methods they wrap.
        return isDateInRange(startDate, endDate);
    }

    public static boolean isInWeek(String weekDays) {
        return isTodayInWeekDays(weekDays);
    }

    public static boolean isInTimeRange(String startTime, String endTime) {
        return isCurrentInTimeScope(startTime, endTime);
    }

    public static long parseTime(String date, SimpleDateFormat formatter) {
        return parseTimeStamp(date, formatter);
    }

    public static boolean isSameDay(long date1, long date2) {
        // Identical millis count as the same day even when zero or negative; otherwise both values
        // must be positive.
        if (date1 == date2) {
            return true;
        } else if (date1 > 0L && date2 > 0L) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(date2);
            // Compares YEAR, MONTH and DAY_OF_MONTH (fields 1, 2 and 5) in the default zone.
            return cal1.get(1) == cal2.get(1) && cal1.get(2) == cal2.get(2) && cal1.get(5) == cal2.get(5);
        } else {
            return false;
        }
    }

    public static String formatTimeMillis(long timeMillis, SimpleDateFormat simpleDateFormat) {
        Date dateTime = new Date(timeMillis);
        // The caller's formatter sets the pattern and zone; SimpleDateFormat isn't thread-safe, so
        // a formatter shared across threads needs outside locking.
        return simpleDateFormat.format(dateTime);
    }

    @Deprecated
    /** The current time formatted with the given pattern, such as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime(String pattern) {
        return formatTimeMillis(System.currentTimeMillis(), new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static String getCurrentTimeStamp() {
        long timeMillis = System.currentTimeMillis();
        // Epoch millis as decimal text; getCurrentTimeStampCopy, getNowTimeString and
        // creatTimestamp produce the same kind of value.
        return "" + timeMillis;
    }

    @Deprecated
    public static String getCurrentTimeStampCopy() {
        long timeMillis = System.currentTimeMillis();
        return "" + timeMillis;
    }

    public static long parseTimeStamp(String date, SimpleDateFormat formatter) {
        try {
            Date parsedDate = formatter.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(parsedDate);
            return cal.getTimeInMillis();
        } catch (ParseException e) {
            Log.e(TAG, "date2TimeStamp ParseException");
            // 0 marks failure, so the epoch instant itself can't be told apart from an unparsable
            // date.
            return 0L;
        }
    }

    public static long parseTimeStampAtTime(String date, SimpleDateFormat formatter, int hourOfDay, int minute, int second) {
        try {
            Date parsedDate = formatter.parse(date);
            if (parsedDate != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(parsedDate);
                // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; milliseconds keep
                // whatever the parse produced, which is 0 for a date-only pattern.
                cal.set(11, hourOfDay);
                cal.set(12, minute);
                cal.set(13, second);
                return cal.getTimeInMillis();
            }
        } catch (ParseException e) {
            LogC.info(TAG, "parse date failed");
        }

        // Failures give 0, which isDateInRange treats as an invalid bound.
        return 0L;
    }

    public static void setCeremonialDay(boolean isCeremonialDay) {
        // Writes the cached flag without the lock and leaves ceremonialDayLoaded and the check
        // time alone, so the next reload in isCeremonialDayCached overwrites it.
        TimeUtil.isCeremonialDay = isCeremonialDay;
    }

    public static boolean isDateBeforeToday(String dateTime) {
        if (dateTime != null && dateTime.length() > 0) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                // Both sides are midnight of their day in the default zone, the right side coming
                // from reparsing today's formatted date, so a date equal to today is not before
                // today.
                long parseTime = dateFormat.parse(dateTime).getTime();
                long curTime = dateFormat.parse(dateFormat.format(new Date())).getTime();
                if (parseTime < curTime) {
                    return true;
                }
            } catch (ParseException e) {
                LogC.errorWithFlagRaw(TAG, "stringToDate ParseException ", false);
            }
        }

        return false;
    }

    // Returns the millis of a "yyyy-MM-dd HH:mm:ss" time as text, or "0" for empty or unparsable
    // input.
    public static String getLongTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "0";
        }
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime());
        } catch (ParseException e) {
            LogC.errorWithFlagRaw(TAG, "getLongTime ParseException ", false);
            return "0";
        }
    }

    // Returns the millis of a Visa "yyyyMMddHHmmss" transaction time as text; empty or unparsable
    // input gives the current time, as TransactionsInfoUtil.parseTimeToMillis does.
    public static String handleVisaTime(String time) {
        long millis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(time)) {
            try {
                millis = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(time).getTime();
            } catch (ParseException e) {
                LogC.errorWithFlagRaw(TAG, "handleVisaTime ParseException ", false);
            }
        }
        return String.valueOf(millis);
    }

    public static long parseCompactDate(String dateTime) {
        // Null, empty or non-"yyyyMMdd" text gives 0; a valid date gives the millis of local
        // midnight.
        if (dateTime != null && dateTime.length() > 0) {
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            try {
                return dateFormat.parse(dateTime).getTime();
            } catch (ParseException e) {
                LogC.errorWithFlagRaw(TAG, "dateToString ParseException ", false);
                return 0L;
            }
        } else {
            return 0L;
        }
    }

    public static String convertToCompactDate(String originDate) {
        if (TextUtils.isEmpty(originDate)) {
            return "";
        } else {
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd");
            String convertedDate = "";
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd");

            // Converts "yyyy/MM/dd" to "yyyyMMdd"; a parse failure leaves the empty string, just
            // as empty input does.
            try {
                Date parsedDate = simpledateformat.parse(originDate);
                convertedDate = simpleDateFormat2.format(parsedDate);
            } catch (ParseException e) {
                LogC.error(TAG, "Parse date exception !");
            }

            return convertedDate;
        }
    }

    @Deprecated
    public static String getNowTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getDateAfterDays(String nowDate, SimpleDateFormat nowFormat, SimpleDateFormat toFormat, int addDays) {
        try {
            Date parsedDate = nowFormat.parse(nowDate);
            Calendar c = Calendar.getInstance();
            c.setTime(parsedDate);
            // Field 5 is DAY_OF_MONTH; add rolls the month and year over as needed, and a negative
            // addDays moves back.
            c.add(5, addDays);
            Date d = c.getTime();
            return toFormat.format(d);
        } catch (ParseException e) {
            LogC.error(TAG, "getDateAfterDays ParseException");
            // A parse failure gives an empty string, not a fallback date.
            return "";
        }
    }

    public static String getDateAfterMillis(String nowDate, SimpleDateFormat nowFormat, SimpleDateFormat toFormat, long millis) {
        // Unlike getDateAfterDays, a parse failure isn't signalled: the 0 from parseTimeStamp plus
        // millis is formatted as if it were a real time.
        long parseTime = parseTimeStamp(nowDate, nowFormat);
        parseTime += millis;
        return formatTimeMillis(parseTime, toFormat);
    }

    public static String getDateAfterSeconds(String nowDate, SimpleDateFormat nowFormat, SimpleDateFormat toFormat, int addSeconds) {
        try {
            Date parsedDate = nowFormat.parse(nowDate);
            Calendar c = Calendar.getInstance();
            c.setTime(parsedDate);
            // Field 13 is SECOND; adding 90 to 10:00:00 gives 10:01:30, with larger units rolling
            // over as needed.
            c.add(13, addSeconds);
            Date d = c.getTime();
            return toFormat.format(d);
        } catch (ParseException e) {
            LogC.error(TAG, "getDateAfterSeconds ParseException");
            return "";
        }
    }

    @Deprecated
    public static String convertDateFormat(String date, String oldDateFormat, String newDateFormat) {
        // This and the other deprecated formatters below forward to the customview TimeUtil method
        // of the same or a similar name.
        return com.huawei.wallet.customview.util.TimeUtil.convertDateFormat(date, oldDateFormat, newDateFormat);
    }

    public static String formatDateMillis(long dateMillis) {
        return com.huawei.wallet.customview.util.TimeUtil.formatDateMillis(dateMillis);
    }

    @Deprecated
    public static String formatDateTime(long dataMillis) {
        // Fixes the pattern to "yyyy-MM-dd HH:mm:ss"; getFormattedTime(long) reaches this method.
        return com.huawei.wallet.customview.util.TimeUtil.formatDateWithPattern(dataMillis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getFullWeekdayDate(long dataMillis) {
        String fullWeekdayDate = "";
        // The English locale doesn't change the DAY_OF_WEEK numbers read below; it only affects
        // locale-driven fields such as the first day of the week.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTime(new Date(dataMillis));
        String hoursAndMinutes = formatTimeOfDay(dataMillis);
        int dayOfMonth = cal.get(5);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the seven cases cover every value.
        switch(cal.get(7)) {
            case 1:
                fullWeekdayDate = "Sunday";
                break;
            case 2:
                fullWeekdayDate = "Monday";
                break;
            case 3:
                fullWeekdayDate = "Tuesday";
                break;
            case 4:
                fullWeekdayDate = "Wednesday";
                break;
            case 5:
                fullWeekdayDate = "Thursday";
                break;
            case 6:
                fullWeekdayDate = "Friday";
                break;
            case 7:
                fullWeekdayDate = "Saturday";
        }

        // The parts are joined as weekday, comma, time of day, two spaces, day of month, comma and
        // four-digit year; the month is not included.
        fullWeekdayDate = fullWeekdayDate + ", " + hoursAndMinutes + "  " + dayOfMonth + ", " + formatDateWithPattern(dataMillis, "yyyy");
        return fullWeekdayDate;
    }

    @Deprecated
    public static String formatShortDate(long dateMillis) {
        return com.huawei.wallet.customview.util.TimeUtil.formatShortDate(dateMillis);
    }

    @Deprecated
    public static String formatDateString(String srcData) {
        return com.huawei.wallet.customview.util.TimeUtil.formatDateString(srcData);
    }

    @Deprecated
    public static String formatDateWithPattern(long dataMillis, String pattern) {
        return com.huawei.wallet.customview.util.TimeUtil.formatDateWithPattern(dataMillis, pattern);
    }

    public static boolean isCeremonialDayEnabled() {
        // Returns the cached field without reloading, so it reads false until init,
        // isCeremonialDayCached or setCeremonialDay has set it.
        return isCeremonialDay;
    }

    @Deprecated
    public static String parseDateString(String scrData) {
        return com.huawei.wallet.customview.util.TimeUtil.parseDateString(scrData);
    }

    @Deprecated
    public static String formatTimeOfDay(long dataMillis) {
        return com.huawei.wallet.customview.util.TimeUtil.formatTimeOfDay(dataMillis);
    }

    public static long getTimeGap(String startTime, String endTime) {
        return com.huawei.wallet.customview.util.TimeUtil.getTimeGap(startTime, endTime);
    }

    public static long getTimeDiffByUnit(String startTime, String endTime, String unitType) {
        if (TextUtils.isEmpty(startTime)) {
            return 0L;
        } else if (TextUtils.isEmpty(endTime)) {
            return 0L;
        } else {
            // Both times must match "yyyy-MM-dd HH:mm:ss"; if either is empty or unparsable the
            // result is 0, and an equal pair also gives 0.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                Date startDate = format.parse(startTime);
                Date endDate = format.parse(endTime);
                // Negative when endTime is earlier than startTime.
                long mS = endDate.getTime() - startDate.getTime();
                if (TextUtils.isEmpty(unitType)) {
                    // A null or empty unit becomes "" so the String switch doesn't throw on null
                    // and falls through to the day count.
                    unitType = "";
                }

                switch(unitType) {
                    case "HOUR":
                        // Integer division truncates toward zero; 90 minutes gives 1 hour, 90
                        // minutes or 5400 seconds.
                        return mS / 3600000L;
                    case "MINUTE":
                        return mS / 60000L;
                    case "SECOND":
                        return mS / 1000L;
                    default:
                        // Whole days between the two dates, ignoring the time of day
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(startDate);
                        startCal.set(11, 0);
                        startCal.set(12, 0);
                        startCal.set(13, 0);
                        startCal.set(14, 0);
                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(endDate);
                        endCal.set(11, 0);
                        endCal.set(12, 0);
                        endCal.set(13, 0);
                        endCal.set(14, 0);
                        // Rounding absorbs days of 23 or 25 hours across a clock change; 23:50 to
                        // 00:10 the next day is 20 minutes apart but counts as 1 day.
                        return Math.round((endCal.getTime().getTime() - startCal.getTime().getTime()) / 86400000.0d);
                }
            } catch (ParseException e) {
                LogC.errorWithFlagRaw(TAG, "getTimeDiffByType parseException", false);
                return 0L;
            }
        }
    }

    @Deprecated
    public static long parseTimeToMillis(String time) {
        return com.huawei.wallet.customview.util.TimeUtil.parseTimeToMillis(time);
    }

    @Deprecated
    public static String formatTime(String time) {
        return com.huawei.wallet.customview.util.TimeUtil.formatTime(time);
    }

    /**
     * Loads the ceremonial-day state at start, so the first screen reads it from the cache.
     */
    public static void init(Context context) {
        if (context != null) {
            // Only a non-null context triggers the load; with null, the cache stays unloaded until
            // the first isCeremonialDayCached call.
            isCeremonialDayCached(context);
        }
    }

    public static boolean isCeremonialDayCached(Context context) {
        synchronized(CEREMONIAL_LOCK) {
            // Reloads on first use or once more than 600000 ms have passed since the last check;
            // otherwise the cached value is returned.
            if (!ceremonialDayLoaded || System.currentTimeMillis() > ceremonialDayCheckTime + 600000L) {
                // Loading under CEREMONIAL_LOCK keeps concurrent callers from loading at the same
                // time and lets the three fields change together.
                isCeremonialDay = checkCeremonialDayLocal(context);
                ceremonialDayCheckTime = System.currentTimeMillis();
                LogC.info(TAG, "isCeremonialDayLocal isCeremonialDay = " + isCeremonialDay);
                ceremonialDayLoaded = true;
                return isCeremonialDay;
            } else {
                LogC.info(TAG, "isCeremonialDay interval is short, isCeremonialDay =" + isCeremonialDay);
                return isCeremonialDay;
            }
        }
    }

    public static boolean checkCeremonialDayLocal(Context context) {
        boolean isResult = false;
        // The preference holds a JSON array of ProcDesc entries with start and end times; an empty
        // value means no period is configured.
        String ceremonialDays = OverSeasPreferences.getInstance(context).getStringValue("ceremonial_day_gray", "");
        LogC.info(TAG, "isCeremonialDayLocal ceremonialDays = " + ceremonialDays);
        if (TextUtils.isEmpty(ceremonialDays)) {
            LogC.error(TAG, "isCeremonialDayLocal ceremonialDays is empty");
            return false;
        } else {
            try {
                Gson gson = new Gson();
                List procDescList = (List)gson.fromJson(ceremonialDays, (new TypeToken<List<ProcDesc>>() {
                }).getType());
                // A null or empty list gives false.
                if (procDescList == null || procDescList.size() <= 0) {
                    LogC.info(TAG, "ceremonial day list is null");
                    return false;
                }

                // Entry times must be "yyyy-MM-dd HH:mm:ss" and are parsed with Locale.US rather
                // than the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                long curTime = System.currentTimeMillis();
                Iterator iterator = procDescList.iterator();

                while(iterator.hasNext()) {
                    ProcDesc procDesc = (ProcDesc)iterator.next();
                    long mStartTimeStamp = parseTimeStamp(procDesc.getStartTime(), sdf);
                    long mEndTimeStamp = parseTimeStamp(procDesc.getEndTime(), sdf);
                    // The window is inclusive; an unparsable time becomes 0, so a bad start leaves
                    // the period open from the epoch and a bad end means it never matches.
                    if (mStartTimeStamp <= curTime && curTime <= mEndTimeStamp) {
                        isResult = true;
                        LogC.info(TAG, "isCeremonialDayLocal is true");
                        break;
                    }
                }
            } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(TAG, "get ceremonial day fail JsonSyntaxException", false);
            } catch (Throwable e) {
                LogC.error(TAG, "get ceremonial day fail");
            }

            // JSON errors and any other Throwable end here with false, since a match breaks out of
            // the loop before any further parsing.
            return isResult;
        }
    }

    static {
        // Runs once when the class loads, before any method can read these fields.
        TAG = "TimeUtil";
        isCeremonialDay = false;
        ceremonialDayLoaded = false;
        ceremonialDayCheckTime = 0L;
        CEREMONIAL_LOCK = new Object();
    }
    public static String creatTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Parses an ISO-8601 time; one without an offset counts as UTC. Returns 0 when it cannot be
     * parsed.
     */
    public static long getUTCTimeMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        try {
            return java.time.OffsetDateTime.parse(time).toInstant().toEpochMilli();
        } catch (java.time.format.DateTimeParseException e) {
            try {
                // Reached when the text has no offset; LocalDateTime.parse takes ISO local text,
                // and a failure here as well gives 0.
                return java.time.LocalDateTime.parse(time).toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
            } catch (java.time.format.DateTimeParseException e2) {
                LogC.w(TAG, "getUTCTimeMillis parse failed", false);
                return 0L;
            }
        }
    }

    /** English date and time of day, such as "Mar 5, 2021 14:30"; empty for 0. */
    public static String getEnglishTimeStyle(long timeMillis) {
        if (timeMillis == 0L) {
            return "";
        }
        // HH is the 24-hour clock, and the default time zone applies.
        return new SimpleDateFormat("MMM d, yyyy HH:mm", Locale.ENGLISH).format(new Date(timeMillis));
    }

    public static String getFormattedTime(long timeMillis, String pattern) {
        // The getFormattedTime overloads, formatTime(long, String) and getEnglishFormatDate only
        // forward to the deprecated customview delegates above.
        return formatDateWithPattern(timeMillis, pattern);
    }

    public static String getFormattedTime(long timeMillis) {
        return formatDateTime(timeMillis);
    }

    public static long parseTimeMillis(String date, SimpleDateFormat formatter) {
        return parseTime(date, formatter);
    }

    public static long parseUtcTimeMillis(String time) {
        // parseUtcTimeMillis and parseUtcTime are aliases of getUTCTimeMillis.
        return getUTCTimeMillis(time);
    }

    public static long parseUtcTime(String time) {
        return getUTCTimeMillis(time);
    }

    public static String getEnglishFormatDate(String date, String oldDateFormat, String newDateFormat) {
        return convertDateFormat(date, oldDateFormat, newDateFormat);
    }

    /** A "yyyy/MM/dd" date that lies before today. */
    public static boolean isExpired(String date) {
        return isDateBeforeToday(date);
    }

    /** A "yyyy/MM/dd" date as "yyyyMMdd". */
    public static String convertDateFormat(String date) {
        return convertToCompactDate(date);
    }

    /** The millis of a "yyyy-MM-dd HH:mm:ss" time as text ("0" when it cannot be read). */
    public static String toMillisString(String time) {
        return getLongTime(time);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return formatDateWithPattern(timeMillis, pattern);
    }
}
