/*
 * Static helpers for the limit screens. They parse number strings leniently with a default,
 * convert date strings between the compact, slash and dash patterns, and run a date picker. The
 * picker writes the chosen date into a TextView as "yyyy-MM-dd" and forwards it to an optional
 * listener. showDatePicker parses the TextView with that same dash pattern, so a date picked
 * earlier is the one the picker opens on next time.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LimitManageUtils {
    private static final String TAG = "LimitManageUtils";

    public static final String DASH = "-";

    public static final String DOUBLE_DASH = "--";

    public static final String ZERO = "0";

    public static final String DATE_FORMAT_COMPACT = "yyyyMMdd";

    public static final String DATE_FORMAT_SLASH = "yyyy/MM/dd";

    public static final String DATE_FORMAT_DASH = "yyyy-MM-dd";

    /**
     * Returns the largest power of ten not above num, raised to at least 100; 0 returns 10000. For
     * example, 4567 gives log10 about 3.66, cast to 3, so 1000. For 57 the cast gives 1, so 10,
     * raised to 100. A negative num gives NaN from log10, which casts to 0, so 100.
     */
    public static long getPowerOfTen(long num) {
        if (num == 0) {
            return 10000;
        }
        int localNum = (int) Math.log10(num);
        int power = 1;

        for (int i = 0; i < localNum; i++) {
            power *= 10;
        }

        if (power < 100) {
            power = 100;
        }

        return power;
    }

    /**
     * formatting fullYear/fullMonth/fullDate
     *
     * @param year  year
     * @param month month (0-11)
     * @param day   day
     * @return "yyyy-MM-dd"
     */
    public static String formatDate(int year, int month, int day) {
        // The incoming month is 0-based, as from Calendar and DatePicker, so one is added before
        // padding. For example, month 0 and day 5 give "-01-05".
        month = month + 1;
        String monthString = month <= 9 ? "0" + month : String.valueOf(month);
        String dayString = day <= 9 ? "0" + day : String.valueOf(day);
        return year + DASH + monthString + DASH + dayString;
    }

    public static float getFloat(String amt) {
        return getFloatOrDefault(amt, 0);
    }

    /**
     * Empty or unparseable input returns defaultValue instead of throwing. getInt and getLong
     * below follow the same rule.
     */
    public static float getFloatOrDefault(String amt, float defaultValue) {
        if (TextUtils.isEmpty(amt)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(amt);
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(TAG, "getFloat is NullPointerException", false);
            return defaultValue;
        }
    }

    public static int getInt(String amt) {
        return getIntOrDefault(amt, 0);
    }

    public static int getIntOrDefault(String amt, int defaultValue) {
        if (TextUtils.isEmpty(amt)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(amt);
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(TAG, "getInt is NullPointerException", false);
            return defaultValue;
        }
    }

    public static long getLong(String amt) {
        return getLongOrDefault(amt, 0);
    }

    public static long getLongOrDefault(String amt, int defaultValue) {
        if (TextUtils.isEmpty(amt)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(amt);
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(TAG, "getLong is NullPointerException", false);
            return defaultValue;
        }
    }

    public static String formatCompactDate(String dateString) {
        return convertDateFormat(dateString, DATE_FORMAT_COMPACT, DATE_FORMAT_SLASH);
    }

    public static String convertDateFormat(String originalDateStr, String inputFormat,
                                           String targetFormat) {
        if (TextUtils.isEmpty(originalDateStr)) {
            return DOUBLE_DASH;
        }
        // A string made only of '0' characters, such as "00000000", counts as no date and gives
        // "--".
        if (TextUtils.isEmpty(originalDateStr.replace(ZERO, ""))) {
            return DOUBLE_DASH;
        }
        // Both formatters use the default locale. An empty or null result from the helper also
        // falls back to "--".
        String result = HuaweiCardDateUtil.reformatDate(originalDateStr,
            new SimpleDateFormat(inputFormat, Locale.getDefault()),
            new SimpleDateFormat(targetFormat, Locale.getDefault()));
        if (TextUtils.isEmpty(result)) {
            return DOUBLE_DASH;
        }
        return result;
    }

    public static void showDatePicker(Context context, TextView textView, DatePickerDialog.OnDateSetListener onDateSetListener) {
        if (textView == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // The picker opens on the date already shown in the TextView when it parses as
        // "yyyy-MM-dd"; otherwise it opens on the current date.
        if (!TextUtils.isEmpty(textView.getText().toString())) {
            Date date = HuaweiCardDateUtil.parseDate(textView.getText().toString(), DATE_FORMAT_DASH);
            if (date != null) {
                calendar.setTime(date);
            }
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker's callback goes through setDateAndNotify, so the TextView is updated before
        // the caller's listener runs.
        CustomDatePickerDialog datePicker = new CustomDatePickerDialog(context,
            (datePicker1, fullYear, fullMonth, fullDate) -> setDateAndNotify(textView, onDateSetListener, datePicker1, fullYear, fullMonth, fullDate)
            , year, month, day, false);
        datePicker.showDialog(true);
    }

    /**
     * textView is not null-checked here; showDatePicker rejects null before this can be reached
     * through it. The listener receives the raw 0-based month, not the padded text.
     */
    public static void setDateAndNotify(TextView textView, DatePickerDialog.OnDateSetListener onDateSetListener, DatePicker datePicker1, int fullYear, int fullMonth, int fullDate) {
        textView.setText(formatDate(fullYear, fullMonth, fullDate));
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(datePicker1, fullYear, fullMonth, fullDate);
        }
    }
}
