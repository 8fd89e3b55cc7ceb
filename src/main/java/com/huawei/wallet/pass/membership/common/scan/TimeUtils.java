/*
 * Date helpers that convert between Date and the compact yyyyMMdd and slash yyyy/MM/dd text forms.
 * The expiry checks compare a slash date with today at day precision, and isValidDate runs
 * normalizeDate and then isBeforeToday. Each call builds its own SimpleDateFormat, so no formatter
 * instance is shared.
 */
package com.huawei.wallet.pass.membership.common.scan;

import com.huawei.wallet.commonbase.log.LogC;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String TAG = "com.huawei.wallet.pass.membership.common.scan.TimeUtils";

    /**
     * Returns null for null input. The English locale keeps the digits ASCII whatever the device
     * locale is.
     */
    public static String formatCompactDate(Date date) {
        if (null == date) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String dateString = sdf.format(date);
        return dateString;
    }

    /**
     * Returns null when the text does not parse, so callers must check for it. This parser uses
     * the default locale.
     */
    public static Date parseCompactDate(String time) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            date = sdf.parse(time);
        } catch (ParseException ex) {
            LogC.error(TAG, "convertStringToDate ParseException", false);
        }
        return date;
    }

    public static Date parseSlashDate(String time) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        try {
            date = sdf.parse(time);
        } catch (ParseException ex) {
            LogC.error(TAG, "convertStringToDate ParseException", false);
        }
        return date;
    }

    /**
     * Returns an empty string for null, unlike formatCompactDate, which returns null.
     */
    public static String formatSlashDate(Date date) {
        if (null == date) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    /**
     * Copies the picker's year, month and day into a Calendar and returns them as yyyyMMdd. The
     * Calendar MONTH field counts from zero. The time of day comes from now and is dropped by the
     * format.
     */
    public static String getDateFromPicker(DatePicker datePicker) {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        return formatCompactDate(calendar.getTime());
    }

    /**
     * Converts a yyyy/MM/dd, yyyy.MM.dd or yyyyMMdd date to yyyy/MM/dd.
     *
     * @param origin String time info
     * @return yyyy/MM/dd, or an empty string if the input is empty or cannot be parsed
     */
    public static String normalizeDate(String origin) {
        if (null != origin && origin.length() > 0) {
            try {
                SimpleDateFormat sdf;
                Date date;
                // The separator picks the pattern, checked in this order: slash, then dot, then
                // none. The result is always rewritten with slashes.
                if (origin.contains("/")) {
                    sdf = new SimpleDateFormat("yyyy/MM/dd");
                    date = sdf.parse(origin);
                } else if (origin.contains(".")) {
                    sdf = new SimpleDateFormat("yyyy.MM.dd");
                    date = sdf.parse(origin);
                } else {
                    sdf = new SimpleDateFormat("yyyyMMdd");
                    date = sdf.parse(origin);
                }
                DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                return format.format(date);
            } catch (ParseException ex) {
                LogC.error(TAG, "stringToDate ParseException ", false);
            }
        }
        return "";
    }

    /**
     * Checks whether a yyyy/MM/dd date lies before today.
     *
     * @param origin String time info
     * @return true if the date is before today, false otherwise or if it cannot be parsed
     */
    public static boolean isBeforeToday(String origin) {
        if (null != origin && origin.length() > 0) {
            try {
                SimpleDateFormat sdf;
                Date date;
                Date today;
                sdf = new SimpleDateFormat("yyyy/MM/dd");
                date = sdf.parse(origin);
                // Today is formatted and parsed back so that its time becomes midnight. A date
                // equal to today is therefore not before today.
                String format = formatSlashDate(new Date());
                today = sdf.parse(format);
                // Only strictly earlier dates return true. Text that does not match the slash
                // pattern fails to parse and gives false.
                if (date.getTime() < today.getTime()) {
                    return true;
                }
            } catch (ParseException ex) {
                LogC.error(TAG, "stringToDate ParseException ", false);
            }
        }
        return false;
    }

    /**
     * A date (any form normalizeDate reads) is valid when it parses and is not before today.
     */
    public static boolean isValidDate(String origin) {
        // A date that cannot be parsed normalizes to empty and is invalid. A date that parses is
        // valid from today onward.
        String date = normalizeDate(origin);
        return !date.isEmpty() && !isBeforeToday(date);
    }
}
