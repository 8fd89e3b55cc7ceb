package com.huawei.wallet.idcard.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Dates of identity documents. Stored values are compact (yyyyMMdd), shown values read
 * yyyy/MM/dd; every parser takes either form, also with '-' or '.' separators. A text that is no
 * date (a long-term label) passes through the formatters unchanged.
 */
public final class TimeUtils {
    private static final String COMPACT = "yyyyMMdd";
    private static final String SHOW = "yyyy/MM/dd";

    /** Called after the user confirms a date in the picker. */
    public interface OnPositiveButtonListener {
        void onPositiveButtonClick();
    }

    private TimeUtils() {
    }

    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String plain = text.trim().replace('/', '-').replace('.', '-');
        String pattern = plain.indexOf('-') > 0 ? "yyyy-MM-dd" : (plain.length() > 8 ? "yyyyMMddHHmmss" : COMPACT);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setLenient(false);
        try {
            return format.parse(plain);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseShowDate(String text) {
        return parseDate(text);
    }

    private static String format(String text, String pattern) {
        Date date = parseDate(text);
        return date == null ? (text == null ? "" : text) : new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat(SHOW, Locale.ROOT).format(date);
    }

    public static String formatShowDate(Date date) {
        return formatDate(date);
    }

    public static String formatDate(String text) {
        return format(text, SHOW);
    }

    public static String formatTime(String text) {
        return formatDate(text);
    }

    public static String formatValidDate(String text) {
        return formatDate(text);
    }

    public static String formatDisplayDate(String text) {
        return formatDate(text);
    }

    public static String toDisplayDate(String text) {
        return formatDate(text);
    }

    public static String toShowDate(String text) {
        return formatDate(text);
    }

    public static String toCompactDate(String text) {
        return format(text, COMPACT);
    }

    public static String toStandardDate(String text) {
        return toCompactDate(text);
    }

    public static String toPlainDate(String text) {
        return toCompactDate(text);
    }

    /** Milliseconds of the date, 0 when the text is no date. */
    public static long toTimeMillis(String text) {
        Date date = parseDate(text);
        return date == null ? 0L : date.getTime();
    }

    public static long dateToMillis(String text) {
        return toTimeMillis(text);
    }

    public static long toTimestamp(String text) {
        return toTimeMillis(text);
    }

    public static long parseDateToMillis(String text) {
        return toTimeMillis(text);
    }

    public static long toMillis(String text) {
        return toTimeMillis(text);
    }

    /** True when the date lies before today; a text that is no date never expires. */
    public static boolean isExpired(String text) {
        Date date = parseDate(text);
        if (date == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date.before(today.getTime());
    }

    public static boolean isNotExpired(String text) {
        return !isExpired(text);
    }

    /** The birth date (compact) held in an 18-digit id number, else "". */
    public static String getBirthDateFromIdNumber(String idNumber) {
        if (idNumber == null || idNumber.trim().length() != 18) {
            return "";
        }
        String birth = idNumber.trim().substring(6, 14);
        return parseDate(birth) == null ? "" : birth;
    }

    public static String getBirthDateFromIdNum(String idNumber) {
        return getBirthDateFromIdNumber(idNumber);
    }

    /** Birth date in the past and valid date, when it is a date, after the birth date. */
    public static boolean checkDateValid(Context context, String birthDate, String validDate) {
        Date birth = parseDate(birthDate);
        if (birth == null || birth.after(new Date())) {
            return false;
        }
        Date valid = parseDate(validDate);
        return valid == null || valid.after(birth);
    }

    public static String getPickerDate(DatePicker picker) {
        Calendar calendar = new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return new SimpleDateFormat(COMPACT, Locale.ROOT).format(calendar.getTime());
    }

    public static void showDatePicker(Activity activity, EditText target) {
        showDatePicker(activity, target, null, null);
    }

    public static void showDatePickerDialog(Activity activity, EditText target) {
        showDatePicker(activity, target, null, null);
    }

    /**
     * Opens the picker at the date in target (or today); a confirmed date is written to target
     * in the shown form. A confirmed date before minDate is not taken.
     */
    public static void showDatePicker(Activity activity, EditText target, String minDate,
        OnPositiveButtonListener listener) {
        if (activity == null || activity.isFinishing() || target == null) {
            return;
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnButtonClickCallback() {
            @Override
            public void onBoxCheckedConfirm() {
            }

            @Override
            public void onCancel(DatePicker datePicker) {
            }

            @Override
            public void onConfirm(DatePicker datePicker) {
                String picked = getPickerDate(datePicker);
                if (!TextUtils.isEmpty(minDate) && toTimeMillis(picked) < toTimeMillis(minDate)) {
                    return;
                }
                target.setText(formatDate(picked));
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
            }
        });
        Date current = parseDate(target.getText() == null ? null : target.getText().toString());
        Calendar calendar = Calendar.getInstance();
        if (current != null) {
            calendar.setTime(current);
        }
        dialog.getDatePicker().setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
