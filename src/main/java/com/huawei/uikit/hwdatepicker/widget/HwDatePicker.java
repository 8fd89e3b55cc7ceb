package com.huawei.uikit.hwdatepicker.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.huawei.uikit.hwdatepicker.R;
import com.huawei.uikit.hwdatepicker.utils.HwICU;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Year, month and day wheels in the locale's order (month 0 = January). With linkage scrolling, a
 * day wheel that wraps moves the month, and a month wheel that wraps moves the year.
 */
public class HwDatePicker extends LinearLayout {
    /** Told each change of the date. */
    public interface OnDateChangedListener {
        void onDateChanged(HwDatePicker view, int year, int month, int day, GregorianCalendar calendar);
    }

    private final NumberPicker yearPicker;

    private final NumberPicker monthPicker;

    private final NumberPicker dayPicker;

    private GregorianCalendar minDate = new GregorianCalendar(1900, Calendar.JANUARY, 1);

    private GregorianCalendar maxDate = new GregorianCalendar(2100, Calendar.DECEMBER, 31);

    private GregorianCalendar current = new GregorianCalendar();

    private OnDateChangedListener listener;

    private boolean isLinkageScrollEnabled;

    public HwDatePicker(Context context) {
        this(context, null);
    }

    public HwDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths().clone());
        dayPicker = new NumberPicker(context);
        dayPicker.setId(R.id.hwdatepicker_day);
        for (char field : HwICU.c(DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMdd"))) {
            NumberPicker wheel = field == 'y' ? yearPicker : field == 'M' ? monthPicker : dayPicker;
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> setDate(newVal, getMonth(), getDayOfMonth()));
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            int year = getYear() + wrap(oldVal, newVal, 0, 11);
            setDate(year, newVal, getDayOfMonth());
        });
        dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            int month = getMonth() + wrap(oldVal, newVal, 1, picker.getMaxValue());
            setDate(getYear(), month, newVal);
        });
        refresh();
    }

    /** -1 or +1 when a linked wheel wrapped past its end, else 0. */
    private int wrap(int oldVal, int newVal, int min, int max) {
        if (!isLinkageScrollEnabled) {
            return 0;
        }
        if (oldVal == max && newVal == min) {
            return 1;
        }
        return oldVal == min && newVal == max ? -1 : 0;
    }

    /** Shows the date and tells the listener of each later change. */
    public void m0(int year, int month, int day, OnDateChangedListener onDateChangedListener) {
        listener = onDateChangedListener;
        setDate(year, month, day);
    }

    /** Limits the date to min..max. */
    public void L0(GregorianCalendar min, GregorianCalendar max) {
        if (min != null) {
            minDate = (GregorianCalendar) min.clone();
        }
        if (max != null) {
            maxDate = (GregorianCalendar) max.clone();
        }
        setDate(getYear(), getMonth(), getDayOfMonth());
    }

    public void setmIsSupportLunarSwitch(boolean isSupportLunarSwitch) {
        // This picker offers no lunar calendar, so there is no switch to show or hide.
    }

    public void setLinkageScrollEnabled(boolean isEnabled) {
        isLinkageScrollEnabled = isEnabled;
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        yearPicker.setEnabled(isEnabled);
        monthPicker.setEnabled(isEnabled);
        dayPicker.setEnabled(isEnabled);
    }

    private void setDate(int year, int month, int day) {
        GregorianCalendar date = new GregorianCalendar(year, month, 1);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (date.before(minDate)) {
            date = (GregorianCalendar) minDate.clone();
        } else if (date.after(maxDate)) {
            date = (GregorianCalendar) maxDate.clone();
        }
        boolean isChanged = !isSameDay(date, current);
        current = date;
        refresh();
        if (isChanged && listener != null) {
            listener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth(), (GregorianCalendar) current.clone());
        }
    }

    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
            && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    private void refresh() {
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setValue(getYear());
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setValue(getMonth());
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(current.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(getDayOfMonth());
    }
}
