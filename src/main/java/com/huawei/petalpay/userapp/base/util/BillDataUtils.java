/*
 * Turns "yyyy-MM-dd HH:mm:ss" time strings and the current clock into display pieces for bill
 * lists: a two-digit month, a four-digit year, a localized year-month label, and Calendar or
 * epoch-millisecond values. Each month or year getter first formats its input back into that
 * pattern. It then hands the text to formatDateMillis, which parses it again through
 * parseDateMillis and formats it with the wanted output pattern. Parse failures are never thrown
 * to callers: the string getters return an empty string, and parseCalendar and parseDateMillis
 * fall back to the current time.
 */
package com.huawei.petalpay.userapp.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * BillDataUtils
 */
public class BillDataUtils {
    private static final String TAG = "BillDataUtils";

    /**
     * 获取当前年月
     *
     * @param context context
     * @return 当前年月
     */
    public static String getCurrentYearMonth(Context context) {
        // Stays empty and is returned as is if the month text cannot be read as a number, so
        // callers get "" instead of an exception.
        String yearMonth = "";
        Calendar calendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        try {
            // The current time is formatted and then parsed again with the same pattern, so the
            // month comes from the same formatDateMillis path that getMonth and getYear use.
            String month = formatDateMillis(format.format(calendar.getTime()), "yyyy-MM-dd HH:mm:ss", "MM");
            int i = Integer.parseInt(month);
            String monthStr = String.valueOf(i);
            // Pads months 1 to 9 again after parseInt, e.g. "07" -> 7 -> "7" -> "07", so the label
            // always gets two digits.
            if (i <= 9) {
                monthStr = "0" + monthStr;
            }
            String year = formatDateMillis(format.format(calendar.getTime()), "yyyy-MM-dd HH:mm:ss", "yyyy");
            // The label text comes from a string resource that takes the year first and the padded
            // month second as its two arguments.
            yearMonth = String.format(Locale.ROOT, context.getResources().getString(R.string.petalpay_bill_item_desc_month_time), year, monthStr);
        } catch (NumberFormatException e) {
            LogPetalPay.error(TAG, "getCurrentYearMonth NumberFormatException", false);
        }

        return yearMonth;
    }

    /**
     * 获取月份
     *
     * @param inputDate inputDate
     * @return 月份
     */
    public static String getMonth(String inputDate) {
        String compareMonth = "";
        // SimpleDateFormat is lenient by default, so an out-of-range field rolls over rather than
        // failing, e.g. month 13 becomes January of the next year; only text that does not fit the
        // pattern reaches the catch and yields "".
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        try {
            // Parsing and formatting again puts the input into the exact pattern before
            // formatDateMillis parses it a second time.
            String date = simpleTimeFormat.format(simpleTimeFormat.parse(inputDate));
            String month = formatDateMillis(date, "yyyy-MM-dd HH:mm:ss", "MM");
            int i = Integer.parseInt(month);
            compareMonth = String.valueOf(i);
            if (i <= 9) {
                compareMonth = "0" + compareMonth;
            }
        } catch (NumberFormatException | ParseException e) {
            LogPetalPay.error(TAG, "getMonth NumberFormatException", false);
        }

        return compareMonth;
    }

    /**
     * Uses the default locale for the output; because parseDateMillis falls back to the current
     * time, an unparseable inputTime formats the present moment instead of failing.
     */
    public static String formatDateMillis(String inputTime, String inputFormat, String outputFormat) {
        SimpleDateFormat format = new SimpleDateFormat(outputFormat);
        Date date = new Date(parseDateMillis(inputTime, inputFormat));
        return format.format(date);
    }

    /**
     * Returns a Calendar set to the current time when date, time or format is empty or when
     * parsing fails, so callers cannot tell a failure from a real current-time value.
     */
    public static Calendar parseCalendar(String date, String time, String format) {
        Calendar instance = Calendar.getInstance();
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            LogPetalPay.warn(TAG, "the date is empty...", false);
            return instance;
        }

        if (TextUtils.isEmpty(format)) {
            LogPetalPay.warn(TAG, "the format is empty...", false);
            return instance;
        }

        // Date and time are joined with no separator, so the format must describe the joined text,
        // e.g. a "yyyyMMdd" date plus an "HHmmss" time needs the format "yyyyMMddHHmmss".
        String dateTime = date + time;
        try {
            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(format, Locale.getDefault());
            Date dateStr = simpleTimeFormat.parse(dateTime);
            if (dateStr != null) {
                instance.setTime(dateStr);
            } else {
                LogPetalPay.error(TAG, "parse input date failed cause of unknown reason...", false);
            }
        } catch (ParseException e) {
            LogPetalPay.error(TAG, "parse input date failed cause of ParseException", false);
        }
        return instance;
    }

    /**
     * Epoch milliseconds of inputTime, or the current time when parsing fails.
     */
    public static long parseDateMillis(String inputTime, String inputFormat) {
        return parseDateByFormat(inputTime, inputFormat, System.currentTimeMillis());
    }

    /**
     * Logs the rejected text and returns defaultTime when inputTime does not match inputFormat;
     * the parser uses the default locale.
     */
    public static long parseDateByFormat(String inputTime, String inputFormat, long defaultTime) {
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(inputFormat);
        try {
            Date date = simpleTimeFormat.parse(inputTime);
            return date.getTime();
        } catch (ParseException e) {
            LogPetalPay.error(TAG, "dateByFormat parse failed date: " + inputTime, false);
        }
        return defaultTime;
    }

    /**
     * 获取年份
     *
     * @param inputDate date
     * @return 年份
     */
    public static String getYear(String inputDate) {
        String inputYear = "";
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        try {
            // Same normalizing step as in getMonth; an input that does not match the pattern
            // leaves the result as "".
            String date = simpleTimeFormat.format(simpleTimeFormat.parse(inputDate));
            inputYear = formatDateMillis(date, "yyyy-MM-dd HH:mm:ss", "yyyy");
        } catch (NumberFormatException | ParseException e) {
            LogPetalPay.error(TAG, "getYear NumberFormatException", false);
        }
        return inputYear;
    }
}
