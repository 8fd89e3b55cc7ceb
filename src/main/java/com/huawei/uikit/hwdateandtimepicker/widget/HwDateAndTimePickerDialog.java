package com.huawei.uikit.hwdateandtimepicker.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ScrollView;

import java.util.GregorianCalendar;

/**
 * A dialog holding a HwDateAndTimePicker. The buttons tell the OnButtonClickCallback: a on the
 * positive button, b on the negative one. No lunar calendar is offered, and minutes step by one.
 */
public class HwDateAndTimePickerDialog {
    /** a: the date and time were confirmed; b: the dialog was cancelled. */
    public interface OnButtonClickCallback {
        void a(HwDateAndTimePicker picker);

        void b(HwDateAndTimePicker picker);
    }

    private final HwDateAndTimePicker picker;

    private final AlertDialog dialog;

    public HwDateAndTimePickerDialog(Activity activity, OnButtonClickCallback callback) {
        this(activity, 0, callback);
    }

    /** styleType is the theme of the dialog (0 = the activity's). */
    public HwDateAndTimePickerDialog(Activity activity, int styleType, OnButtonClickCallback callback) {
        picker = new HwDateAndTimePicker(activity);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(picker);
        dialog = new AlertDialog.Builder(activity, styleType)
            .setView(scroll)
            .setPositiveButton(android.R.string.ok, (d, which) -> {
                if (callback != null) {
                    callback.a(picker);
                }
            })
            .setNegativeButton(android.R.string.cancel, (d, which) -> {
                if (callback != null) {
                    callback.b(picker);
                }
            })
            .create();
    }

    /** Lunar calendar on or off: only off is offered. */
    public void V(boolean isLunarEnabled) {
        if (isLunarEnabled) {
            throw new UnsupportedOperationException("no lunar calendar");
        }
    }

    /** Lunar time on or off: only off is offered. */
    public void W(boolean isLunarTime) {
        V(isLunarTime);
    }

    /** Five-minute steps on or off: only steps of one minute are offered. */
    public void X(boolean isFiveMinuteInterval) {
        if (isFiveMinuteInterval) {
            throw new UnsupportedOperationException("minutes step by one");
        }
    }

    /** Starts the picker at the date and time of calendar. */
    public void T(GregorianCalendar calendar) {
        if (calendar != null) {
            picker.setDateTime(calendar);
        }
    }

    public void show() {
        dialog.show();
    }
}
