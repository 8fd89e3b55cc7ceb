/*
 * Shows a month-and-year date picker built around an inner DatePickerDialog that this class
 * creates and displays itself, reaching framework fields through reflection. The constructor finds
 * the inner dialog's DatePicker through its "mDatePicker" field, styles its number pickers and
 * registers this object for date changes, so the title follows the selection. showDialog and
 * getDialog hide the day column when their flag is false. On the spinner delegate they also
 * install POnValueChangeListener on the month and year spinners; it recomputes the date and caps
 * the month column in the maximum year. setMaxDate has to be called before that step, because the
 * listeners copy maxMonth and maxYear when they are created.
 */
package com.huawei.pay.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomDatePickerDialog extends DatePickerDialog implements DatePicker.OnDateChangedListener {
    public static final String LOG_TAG = CustomDatePickerDialog.class.getSimpleName();

    public Context context;

    /**
     * The dialog that showDialog displays and that getDialog returns; all reflection targets it
     * and not this instance.
     */
    public DatePickerDialog dialog;

    /**
     * Compared with maxYear when the listeners are installed, to decide whether the month column
     * is capped right away.
     */
    public int initialYear;

    /**
     * Zero-based month taken from Calendar.MONTH in setMaxDate.
     */
    public int maxMonth;

    /**
     * -1 means setMaxDate has not been called, so the month column is never capped at setup.
     */
    public int maxYear = -1;

    public DatePicker datePicker;

    /**
     * Filled by setupPickers and read by NumberPickerOnTouchListener.
     */
    public List<NumberPicker> numberPickers = new ArrayList();

    /**
     * Searches depth first. It returns a nested LinearLayout's result as soon as that result is
     * non-empty, and stops at the first child that is neither an EditText nor a LinearLayout.
     */
    public final List<EditText> findEditTexts(ViewGroup numberPicker) {
        List<EditText> result = new ArrayList();
        if (numberPicker == null) {
            return result;
        }
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                result.add((EditText) child);
            } else if (child instanceof LinearLayout) {
                List<EditText> lastResult = findEditTexts((ViewGroup) child);
                if (lastResult.size() > 0) {
                    return lastResult;
                }
            } else {
                return result;
            }
        }
        return result;
    }

    /**
     * Uses the same search rules as findEditTexts. For a spinner DatePicker, the first nested
     * LinearLayout that holds NumberPickers is returned whole.
     */
    public final List<NumberPicker> findNumberPickers(ViewGroup group) {
        List<NumberPicker> result = new ArrayList();
        if (group == null) {
            return result;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                result.add((NumberPicker) child);
            } else if (child instanceof LinearLayout) {
                List<NumberPicker> lastResult = findNumberPickers((ViewGroup) child);
                if (lastResult.size() > 0) {
                    return lastResult;
                }
            } else {
                return result;
            }
        }
        return result;
    }

    /**
     * getDeclaredFields lists only fields declared by the dialog's own runtime class, not
     * inherited ones. Returns null when no "mDatePicker" field is found or when reflection throws.
     */
    public final DatePicker findDatePicker(DatePickerDialog dialog) {
        DatePicker panel = null;
        try {
            Field[] infos = dialog.getClass().getDeclaredFields();
            int length = infos.length;
            for (int i = 0; i < length; i++) {
                Field f = infos[i];
                if (f.getName().equals("mDatePicker")) {
                    f.setAccessible(true);
                    panel = (DatePicker) f.get(dialog);
                }
            }
        } catch (IllegalAccessException ex) {
            LogC.logFull(LOG_TAG, "Exception.: IllegalAccessException", null, 907118109, LogErrorConstant.buildErrorParams("CustomDatePickerDialog.getDatePickerReact", "IllegalAccessException"), false, true);
        } catch (IllegalArgumentException ex2) {
            LogC.logFull(LOG_TAG, "Exception. IllegalArgumentException", null, 907118108, LogErrorConstant.buildErrorParams("CustomDatePickerDialog.getDatePickerReact", "IllegalArgumentException"), false, true);
        } catch (Exception e) {
            LogC.logFull(LOG_TAG, "Exception.", null, 907118100, LogErrorConstant.buildErrorParams("CustomDatePickerDialog.getDatePickerReact", "Exception"), false, true);
        }
        return panel;
    }

    public DatePickerDialog getDialog(boolean flag) {
        hideDayField(flag);
        return this.dialog;
    }

    /**
     * A true flag keeps the day column, and the method returns at once. Otherwise it handles both
     * kinds of DatePicker: one with a direct "mDayPicker" or "mDaySpinner" field, and one with an
     * "mDelegate" that holds "mDaySpinner". The month and year listeners are replaced only in the
     * delegate case, and only when RomVersionUtil.isRomBelowApi11 is false.
     */
    public final void hideDayField(boolean flag) {
        if (flag) {
            return;
        }
        // Hide the day column through reflection so that only month and year can be picked
        try {
            Field[] dialogFields = this.dialog.getClass().getDeclaredFields();
            int length = dialogFields.length;
            for (int i = 0; i < length; i++) {
                Field dialogField = dialogFields[i];
                if ("mDatePicker".equals(dialogField.getName())) {
                    dialogField.setAccessible(true);
                    DatePicker datePickerDialog = (DatePicker) dialogField.get(this.dialog);
                    // Uses the field's declared type, DatePicker, so only fields declared directly
                    // on that class are searched.
                    Field[] datePickerDialogFields = dialogField.getType().getDeclaredFields();
                    int fieldCount = datePickerDialogFields.length;
                    for (int index = 0; index < fieldCount; index++) {
                        Field datePickerDialogField = datePickerDialogFields[index];
                        if ("mDayPicker".equals(datePickerDialogField.getName()) || "mDaySpinner".equals(datePickerDialogField.getName())) {
                            datePickerDialogField.setAccessible(true);
                            Object dayPicker = datePickerDialogField.get(datePickerDialog);
                            if (dayPicker != null) {
                                ((View) dayPicker).setVisibility(View.GONE);
                            }
                        } else if ("mDelegate".equals(datePickerDialogField.getName())) {
                            datePickerDialogField.setAccessible(true);
                            Object mDelegate = datePickerDialogField.get(datePickerDialog);
                            Object daySpinner = null;
                            if (mDelegate != null) {
                                daySpinner = ReflectionUtils.getFieldValue(mDelegate, "mDaySpinner");
                            }
                            if (daySpinner != null) {
                                ((View) daySpinner).setVisibility(View.GONE);
                            }
                            if (!RomVersionUtil.isRomBelowApi11()) {
                                setMonthYearListeners(mDelegate);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException ex) {
            LogC.logFull(LOG_TAG, "Exception.: IllegalAccessException", null, 907118109, LogErrorConstant.buildErrorParams("CustomDatePickerDialog.hideDayView", "IllegalAccessException"), false, true);
        } catch (IllegalArgumentException ex2) {
            LogC.logFull(LOG_TAG, "Exception. IllegalArgumentException", null, 907118108, LogErrorConstant.buildErrorParams("CustomDatePickerDialog.hideDayView", "IllegalArgumentException"), false, true);
        }
    }

    /**
     * Runs after show() in showDialog, because an AlertDialog's buttons exist only once the dialog
     * has been created. -1 and -2 are the positive and negative buttons.
     */
    public final void setButtonColors() {
        TextView okBut = this.dialog.getButton(-1);
        TextView cancelBut = this.dialog.getButton(-2);
        okBut.setTextColor(this.context.getResources().getColor(R.color.wallet_revision_theme_color));
        cancelBut.setTextColor(this.context.getResources().getColor(R.color.wallet_revision_theme_color));
    }

    /**
     * Each spinner gets its own listener instance with the same limits.
     */
    public final void setMonthYearListeners(Object mDelegate) {
        if (mDelegate != null) {
            Object mMonthSpinner = ReflectionUtils.getFieldValue(mDelegate, "mMonthSpinner");
            Object mYearSpinner = ReflectionUtils.getFieldValue(mDelegate, "mYearSpinner");
            if (mMonthSpinner instanceof NumberPicker) {
                ((NumberPicker) mMonthSpinner).setOnValueChangedListener(new POnValueChangeListener(mDelegate, mMonthSpinner, mYearSpinner, this.maxMonth, this.maxYear));
                // If the starting year is already the maximum year, the month column is capped
                // now. Otherwise the listener caps it when the user reaches that year.
                if (!(this.maxYear == -1 || this.initialYear != this.maxYear)) {
                    ((NumberPicker) mMonthSpinner).setMaxValue(this.maxMonth);
                    ((NumberPicker) mMonthSpinner).setMinValue(0);
                }
            }
            if (mYearSpinner instanceof NumberPicker) {
                ((NumberPicker) mYearSpinner).setOnValueChangedListener(new POnValueChangeListener(mDelegate, mMonthSpinner, mYearSpinner, this.maxMonth, this.maxYear));
            }
        }
    }

    /**
     * Example: a time in the third month of its year gives maxMonth 2 and maxYear equal to that
     * year. The limit is also passed to the picker once one was found.
     */
    public void setMaxDate(long milliseconds) {
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTime(new Date(milliseconds));
        this.maxMonth = maxDate.get(2);
        this.maxYear = maxDate.get(1);
        if (this.datePicker != null) {
            this.datePicker.setMaxDate(milliseconds);
        }
    }

    /**
     * Only passed to the picker; no month column limit is derived from the minimum.
     */
    public void setMinDate(long milliseconds) {
        if (this.datePicker != null) {
            this.datePicker.setMinDate(milliseconds);
        }
    }

    /**
     * Does nothing when there is no inner dialog or it is already showing, so repeated calls do
     * not repeat the reflection.
     */
    public void showDialog(boolean flag) {
        if (this.dialog != null && !this.dialog.isShowing()) {
            hideDayField(flag);
            this.dialog.show();
            setButtonColors();
        }
    }

    /** Same as showDialog: flag false hides the day column. */
    public void showPicker(boolean flag) {
        showDialog(flag);
    }

    /**
     * Overloads Dialog.show(); this shows the inner dialog, not this instance.
     */
    public void show(boolean flag) {
        showDialog(flag);
    }

    /** The inner dialog with the day column kept (true) or hidden (false), as getDialog. */
    public DatePickerDialog setDayVisible(boolean flag) {
        return getDialog(flag);
    }

    /**
     * The month is zero-based. Day 15 is set so that the current day of the month, for example 31,
     * cannot roll the date into the next month before it is formatted.
     */
    public final void updateTitle(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, 15);
        String datepickerTitle = DateUtils.formatDateTime(this.context, calendar.getTimeInMillis(), 65572);
        this.dialog.setTitle(datepickerTitle);
    }

    /**
     * Colours each picker's text fields, turns off wrap-around, changes descendant focusability
     * and attaches the shared touch listener.
     */
    public void setupPickers(ViewGroup dateLayout) {
        this.numberPickers = findNumberPickers(dateLayout);
        for (NumberPicker picker : this.numberPickers) {
            for (EditText editText : findEditTexts(picker)) {
                editText.setTextColor(this.context.getResources().getColor(R.color.wallet_revision_theme_color));
            }
            picker.setWrapSelectorWheel(false);
            picker.setDescendantFocusability(393216);
            picker.setOnTouchListener(new NumberPickerOnTouchListener());
        }
    }

    @RequiresApi(api = 23)
    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, boolean isFlag) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.context = context;
        this.dialog = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
        this.initialYear = year;
        this.datePicker = findDatePicker(this.dialog);
        if (this.datePicker != null) {
            setupPickers(this.datePicker);
            this.datePicker.init(year, monthOfYear, dayOfMonth, this);
        }
        if (isFlag) {
            updateTitle(year, monthOfYear - 1);
        } else {
            updateTitle(year, monthOfYear);
        }
    }

    /**
     * Keeps the dialog title in step with every date change the picker reports.
     */
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateTitle(year, monthOfYear);
    }

    /**
     * Works on the framework's spinner delegate object by reflection, doing in one place the date
     * update the delegate's own listener would do.
     */
    public static class POnValueChangeListener implements NumberPicker.OnValueChangeListener {
        public android.icu.util.Calendar currentCalendar;

        public Object datePickerObj;

        public int limitYear;

        public int maxValue;

        public Object monthPickerObj;

        public android.icu.util.Calendar tempCalendar;

        public Object yearPickerObj;

        public POnValueChangeListener(Object datePickerObj, Object monthPickerObj, Object yearPickerObj, int maxValue, int limitYear) {
            this.datePickerObj = datePickerObj;
            this.monthPickerObj = monthPickerObj;
            this.yearPickerObj = yearPickerObj;
            this.maxValue = maxValue;
            this.limitYear = limitYear;
            // Reads "mTempDate" and "mCurrentDate", looking in the superclass when "mCurrentDate"
            // is not found. Either calendar field stays null if the value found is not an
            // android.icu Calendar.
            Object temprCalendar = ReflectionUtils.getFieldValue(datePickerObj, "mTempDate");
            Object currentCalendar = ReflectionUtils.getFieldValue(datePickerObj, "mCurrentDate");
            if (currentCalendar == null) {
                LogC.errorWithFlag(CustomDatePickerDialog.LOG_TAG, "POnValueChangeListener get Object failed, try to get from father", false);
                currentCalendar = ReflectionUtils.getSuperFieldValue(datePickerObj, "mCurrentDate");
            }
            if (temprCalendar instanceof android.icu.util.Calendar) {
                this.tempCalendar = (android.icu.util.Calendar) temprCalendar;
            }
            if (currentCalendar instanceof android.icu.util.Calendar) {
                this.currentCalendar = (android.icu.util.Calendar) currentCalendar;
            }
        }

        /**
         * Copies the current date into the temporary calendar, applies the spinner change, writes
         * the result back and then refreshes the delegate's spinners and calendar view.
         */
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            ReflectionUtils.invokeMethod(this.datePickerObj, "android.widget.DatePickerSpinnerDelegate", "updateInputState");
            this.tempCalendar.setTimeInMillis(this.currentCalendar.getTimeInMillis());
            if (picker == this.monthPickerObj) {
                LogC.debugWithFlag(CustomDatePickerDialog.LOG_TAG, "POnValueChangeListener onValueChange oldVal:" + oldVal + ",newVal:" + newVal, false);
                // Example: day 31 and month index 1 in a non-leap year. The day is set to 1 first
                // so the month change cannot roll over, then it becomes min(31, 28), which is 28.
                int day = this.tempCalendar.get(5);
                this.tempCalendar.set(5, 1);
                this.tempCalendar.set(2, newVal);
                this.tempCalendar.set(5, Math.min(day, this.tempCalendar.getActualMaximum(5)));
            }
            if (picker == this.yearPickerObj) {
                this.tempCalendar.set(1, newVal);
            }
            // currentCalendar is updated before setDate and updateSpinners, so the spinners show
            // the clamped date.
            this.currentCalendar.set(this.tempCalendar.get(1), this.tempCalendar.get(2), this.tempCalendar.get(5));
            ReflectionUtils.invokeMethod(this.datePickerObj, "android.widget.DatePickerSpinnerDelegate", "setDate", this.tempCalendar.get(1), this.tempCalendar.get(2), this.tempCalendar.get(5));
            ReflectionUtils.invokeMethod(this.datePickerObj, "android.widget.DatePickerSpinnerDelegate", "updateSpinners");
            ReflectionUtils.invokeMethod(this.datePickerObj, "android.widget.DatePickerSpinnerDelegate", "updateCalendarView");
            // Limit the month column when the maximum year is reached
            if (this.tempCalendar.get(1) == this.limitYear) {
                ((NumberPicker) this.monthPickerObj).setMaxValue(this.maxValue);
                ((NumberPicker) this.monthPickerObj).setMinValue(0);
            }
            // Called last, so the date change listener, and through it updateTitle, sees the date
            // after the month cap.
            ReflectionUtils.invokeMethod(this.datePickerObj, "android.widget.DatePickerSpinnerDelegate", "notifyDateChanged");
        }
    }

    /**
     * Any touch on any picker runs performClick on every picker in numberPickers. Returning false
     * leaves the touch to the picker, so scrolling still works.
     */
    public class NumberPickerOnTouchListener implements View.OnTouchListener {
        public NumberPickerOnTouchListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            for (NumberPicker picker : CustomDatePickerDialog.this.numberPickers) {
                picker.performClick();
            }
            return false;
        }
    }
}
