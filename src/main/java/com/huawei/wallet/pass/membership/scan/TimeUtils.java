/*
 * Converts dates between picker values, Date objects and text in three numeric shapes: compact
 * yyyyMMdd, slashed yyyy/MM/dd and dotted yyyy.MM.dd. Parse failures are logged and turned into
 * null, an empty string or false instead of being thrown, and each call builds its own
 * SimpleDateFormat.
 */
package com.huawei.wallet.pass.membership.scan;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.common.scan.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String TAG = TimeUtils.class.getName();

    /**
     * Starts from the current instant and overwrites only year, month and day; the time of day is
     * kept but the output format drops it. Picker month 0 prints as 01 because Calendar.MONTH is
     * zero-based.
     */
    public static String getPickerDate(DatePicker picker) {
        int year = picker.getYear();
        int month = picker.getMonth();
        int day = picker.getDayOfMonth();

        // Locale.ENGLISH fixes the Gregorian calendar system that the yyyyMMdd pattern expects,
        // whatever the device locale.
        Calendar calendar = Calendar.getInstance(java.util.Locale.ENGLISH);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        return convertDateToString(calendar.getTime());
    }

    public static String convertDateToString(Date date) {
        if (date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
                    java.util.Locale.ENGLISH);
            return dateFormat.format(date);
        }

        // A null date gives null, not an empty string.
        return null;
    }

    /**
     * Returns null when parsing fails; dateString must not be null, since only ParseException is
     * caught.
     */
    public static Date convertStringToDate(String dateString) {
        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = sim.parse(dateString);
        } catch (ParseException e) {
            LogC.e(TAG, "convertStringToDate ParseException", false);
        }

        return date;
    }

    public static String formatDate(Date date) {
        // A null date gives an empty string.
        if (date == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(date);
    }

    /**
     * Normalizes any of the three shapes to yyyy/MM/dd, choosing the parser by the separator
     * found; empty, null or unparseable input gives an empty string.
     */
    public static String stringToDate(String dateString) {
        if (dateString == null || dateString.length() <= 0) {
            return "";
        }
        try {
            if (dateString.contains("/")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                Date date = simpleDateFormat.parse(dateString);
                return new SimpleDateFormat("yyyy/MM/dd").format(date);
            } else if (dateString.contains(".")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                Date date = simpleDateFormat.parse(dateString);
                return new SimpleDateFormat("yyyy/MM/dd").format(date);
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = simpleDateFormat.parse(dateString);
                return new SimpleDateFormat("yyyy/MM/dd").format(date);
            }
        } catch (ParseException e) {
            LogC.e(TAG, "stringToDate ParseException ", false);
            return "";
        }
    }

    /**
     * True only when the date is strictly before today; the current day itself, empty, null or
     * unparseable input all give false.
     */
    public static boolean compareCurrentDate(String compareDate) {
        if (compareDate == null || compareDate.length() <= 0) {
            return false;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date tempDate = simpleDateFormat.parse(compareDate);
            // Today goes through formatDate and back so it is midnight, like tempDate, and the
            // time of day cannot tip the comparison.
            Date currentDate = simpleDateFormat.parse(formatDate(new Date()));
            if (tempDate.getTime() < currentDate.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            LogC.e(TAG, "stringToDate ParseException ", false);
        }
        return false;
    }

}
