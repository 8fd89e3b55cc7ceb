package com.huawei.pay.util.yearmonthdate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.huawei.pay.ui.widget.CustomDatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a card's expiry month and year and hands it to the callback as "MM/YY" (March 2031 gives
 * "03/31"). The callback is read when the date is set, so a caller may set it after showing the
 * picker; each call replaces the previous one.
 */
public class YearMonthDateUtile {
    private static final YearMonthDateUtile INSTANCE = new YearMonthDateUtile();

    private DateCallBack dateCallBack;

    public static YearMonthDateUtile getInstance() {
        return INSTANCE;
    }

    public void setDateCallBack(DateCallBack callBack) {
        this.dateCallBack = callBack;
    }

    public void setDateChooseListener(DateCallBack callBack) {
        setDateCallBack(callBack);
    }

    /**
     * Shows the month-year picker, starting one year ahead in the current month.
     *
     * @param activity the screen that shows it
     * @param isFromThisMonth true lets no month before the current one be picked
     */
    public void showDatePicker(Activity activity, boolean isFromThisMonth) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        CustomDatePickerDialog picker = new CustomDatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DateCallBack callBack = dateCallBack;
                if (callBack != null) {
                    callBack.onDateSelected(String.format(Locale.ROOT, "%02d/%02d", monthOfYear + 1, year % 100));
                }
            }
        }, calendar.get(Calendar.YEAR) + 1, calendar.get(Calendar.MONTH), 1, false);
        if (isFromThisMonth) {
            picker.setMinDate(calendar.getTimeInMillis());
        }
        picker.showDialog(false);
    }
}
