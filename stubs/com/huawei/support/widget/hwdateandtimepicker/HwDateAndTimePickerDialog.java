/*
 * Stand-in for the support library's date and time picker dialog; hands on to an Android
 * AlertDialog holding the picker. The lunar calendar and the five-minute interval are not
 * offered.
 */
package com.huawei.support.widget.hwdateandtimepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ScrollView;

import java.util.GregorianCalendar;

public class HwDateAndTimePickerDialog {
    private final HwDateAndTimePicker picker;
    private final AlertDialog dialog;

    /** Told which button closed the dialog, with the picker holding the chosen date and time. */
    public interface OnButtonClickCallback {
        void onPositiveButtonClick(HwDateAndTimePicker picker);

        void onNegativeButtonClick(HwDateAndTimePicker picker);
    }

    public HwDateAndTimePickerDialog(Activity activity, final OnButtonClickCallback callback) {
        picker = new HwDateAndTimePicker(activity);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(picker);
        dialog = new AlertDialog.Builder(activity)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (callback != null) {
                        callback.onPositiveButtonClick(picker);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (callback != null) {
                        callback.onNegativeButtonClick(picker);
                    }
                })
                .create();
    }

    /** The lunar calendar is not offered. */
    public void setIsLunarEnabled(boolean enabled) {
    }

    /** The lunar calendar is not offered. */
    public void setIsLunarTime(boolean lunar) {
    }

    /** The five-minute interval is not offered; minutes step by one. */
    public void setIsMinuteIntervalFiveMinute(boolean fiveMinutes) {
    }

    /** Latest date that can be picked. */
    public void setCustomArbitraryUpperBounds(GregorianCalendar upperBound) {
        if (upperBound != null) {
            picker.getDatePicker().setMaxDate(upperBound.getTimeInMillis());
        }
    }

    /** Month 0 for January, hour of day 0 to 23. */
    public void updateDate(int year, int month, int day, int hour, int minute) {
        picker.update(year, month, day, hour, minute);
    }

    public void show() {
        dialog.show();
    }
}
