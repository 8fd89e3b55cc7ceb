package com.huawei.uikit.hwdatepicker.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A dialog holding a HwDatePicker; its title shows the picked date. The buttons tell the
 * OnButtonClickCallback: b on the positive button, a on the negative one.
 */
public class HwDatePickerDialog extends AlertDialog {
    /** a: the dialog was cancelled with the negative button; b: the date was confirmed. */
    public interface OnButtonClickCallback {
        void a(HwDatePicker picker);

        void b(HwDatePicker picker);
    }

    private final HwDatePicker picker;

    private boolean isShowWeekday = true;

    private int buttonColor;

    public HwDatePickerDialog(Activity activity, int themeResId, OnButtonClickCallback callback,
        GregorianCalendar date) {
        super(activity, themeResId);
        picker = createPicker(getContext());
        setView(picker);
        GregorianCalendar start = date == null ? new GregorianCalendar() : date;
        e0(start.get(GregorianCalendar.YEAR), start.get(GregorianCalendar.MONTH),
            start.get(GregorianCalendar.DAY_OF_MONTH));
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (DialogInterface d, int which) -> {
            if (callback != null) {
                callback.b(picker);
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface d, int which) -> {
            if (callback != null) {
                callback.a(picker);
            }
        });
    }

    /** The picker the dialog holds; a kit that names the picker otherwise makes its own here. */
    protected HwDatePicker createPicker(Context context) {
        return new HwDatePicker(context);
    }

    public HwDatePicker getDatePicker() {
        return picker;
    }

    /** Colors the button texts. */
    public void X(int color) {
        buttonColor = color;
        applyButtonColor();
    }

    /** Whether the title names the day of the week too. */
    public void W(boolean isShowWeekday) {
        this.isShowWeekday = isShowWeekday;
        updateTitle();
    }

    /** Whether the picker offers the lunar calendar switch. */
    public void V(boolean isSupportLunarSwitch) {
        picker.setmIsSupportLunarSwitch(isSupportLunarSwitch);
    }

    /** Limits the date to min..max. */
    public void T(GregorianCalendar min, GregorianCalendar max) {
        picker.L0(min, max);
        updateTitle();
    }

    /** Shows the date (month 0 = January). */
    public void e0(int year, int month, int day) {
        picker.m0(year, month, day, (view, y, m, d, calendar) -> updateTitle());
        updateTitle();
    }

    @Override
    public void show() {
        super.show();
        applyButtonColor();
    }

    private void applyButtonColor() {
        if (buttonColor == 0) {
            return;
        }
        for (int which : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            Button button = getButton(which);
            if (button != null) {
                button.setTextColor(buttonColor);
            }
        }
    }

    private void updateTitle() {
        GregorianCalendar date = new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(),
            isShowWeekday ? "yyyyMMMdEEE" : "yyyyMMMd");
        setTitle(new SimpleDateFormat(pattern, Locale.getDefault()).format(date.getTime()));
    }
}
