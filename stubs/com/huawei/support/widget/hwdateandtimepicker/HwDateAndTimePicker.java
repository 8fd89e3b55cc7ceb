/*
 * Stand-in for the support library's date and time picker; hands on to Android's DatePicker and
 * TimePicker (no lunar calendar).
 */
package com.huawei.support.widget.hwdateandtimepicker;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class HwDateAndTimePicker extends LinearLayout {
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public HwDateAndTimePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context));
        addView(datePicker);
        addView(timePicker);
    }

    DatePicker getDatePicker() {
        return datePicker;
    }

    /** Shows the given date (month 0 for January) and time of day. */
    void update(int year, int month, int day, int hour, int minute) {
        datePicker.updateDate(year, month, day);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
    }

    public int getYear() {
        return datePicker.getYear();
    }

    /** Month, 0 for January. */
    public int getMonth() {
        return datePicker.getMonth();
    }

    public int getDayOfMonth() {
        return datePicker.getDayOfMonth();
    }

    public int getHour() {
        return timePicker.getHour();
    }

    public int getMinute() {
        return timePicker.getMinute();
    }
}
