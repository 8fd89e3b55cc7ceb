/*
 * Builds a second, inner DatePickerDialog and shows that one in place of this dialog, keeping the
 * inner dialog's title set to the chosen day through a string resource. The constructor uses
 * reflection to find the inner DatePicker and registers this object as its date-change listener,
 * so every change calls onDateChanged and updates the title. When the day must not be chosen,
 * hideDayView hides the day spinner by reflection on private framework fields. On EMUI API level
 * 11 or higher it also replaces the month spinner's listener with POnValueChangeListener, which
 * recomputes the date by hand. Callers set limits with setMinDate and setMaxDate and open the
 * dialog with show or getPicker.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.widget;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

public class BankCardAddDatePickerDialog extends DatePickerDialog {
    private static final String TAG = "BankCardAddDatePickerDialog";

    /**
     * Inner dialog that is actually shown and titled; this outer dialog acts only as its
     * date-change listener.
     */
    private DatePickerDialog pickerDialog;

    private Context context;

    /**
     * Null when findDatePicker found no mDatePicker field, in which case setMinDate and setMaxDate
     * do nothing.
     */
    private DatePicker datePicker;

    public BankCardAddDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        this.context = context;
        pickerDialog = new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth);
        // Goes two levels into the picker's view tree and hides the first two children of that
        // inner group.
        ViewGroup datePickerViewGroup =
                (ViewGroup) ((ViewGroup) pickerDialog.getDatePicker().getChildAt(0)).getChildAt(0);
        if (datePickerViewGroup.getChildCount() >= 0) {
            datePickerViewGroup.getChildAt(0).setVisibility(View.GONE);
        }
        if (datePickerViewGroup.getChildCount() >= 1) {
            datePickerViewGroup.getChildAt(1).setVisibility(View.GONE);
        }
        datePicker = findDatePicker(pickerDialog);
        if (datePicker != null) {
            // Passing this as the listener routes every date change on the inner picker to
            // onDateChanged.
            datePicker.init(year, monthOfYear, dayOfMonth, this);
        }
        updateDialogTitle(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateDialogTitle(year, monthOfYear, dayOfMonth);
    }

    /**
     * Only the day is formatted into the resource string, with Locale.ENGLISH, so changing the
     * year or month alone leaves the title text the same.
     */
    private void updateDialogTitle(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String monthdayStr = String.format(
                Locale.ENGLISH, context.getResources().getString(R.string.bankcard_each_month), day);
        pickerDialog.setTitle(monthdayStr);
    }

    /**
     * Applies the day-hiding step on each call and returns the inner dialog, which the caller then
     * shows.
     */
    public DatePickerDialog getPicker(boolean canChooseDay) {
        hideDayView(canChooseDay);
        return pickerDialog;
    }

    public void setMaxDate(long maxDate) {
        if (datePicker != null) {
            datePicker.setMaxDate(maxDate);
        }
    }

    public void setMinDate(long minDate) {
        if (datePicker != null) {
            datePicker.setMinDate(minDate);
        }
    }

    /**
     * Returns at once when days may be chosen. Otherwise it reads mDatePicker from the inner
     * dialog and scans the fields declared on that field's type. Fields named mDatePicker or
     * mDaySpinner are hidden directly; for mDelegate, the delegate's mDaySpinner is hidden
     * instead. Reflection failures are logged and leave the day view visible.
     */
    private void hideDayView(boolean canChooseDay) {
        if (canChooseDay) {
            return;
        }
        try {
            Class pickerClass = null;
            Field[] datePickerClassFields = pickerDialog.getClass().getDeclaredFields();
            for (Field field : datePickerClassFields) {
                if ("mDatePicker".equals(field.getName())) {
                    field.setAccessible(true);
                    DatePicker datePicker = (DatePicker) field.get(pickerDialog);
                    // The declared type of the field is scanned, not the runtime class of the
                    // picker, so only fields that type declares are found.
                    pickerClass = field.getType();
                    Field[] pickerClassFields = pickerClass.getDeclaredFields();
                    for (Field datePickerField : pickerClassFields) {
                        if ("mDatePicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            if (dayPicker != null) {
                                ((View) dayPicker).setVisibility(View.GONE);
                            }
                        } else if ("mDelegate".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            // should be instance of DatePickerSpinnerDelegate
                            Object delegate = datePickerField.get(datePicker);
                            Object daySpinner = delegate != null ? ReflectionUtils.getObjectFieldObj(delegate, "mDaySpinner") : null;
                            if (daySpinner != null) {
                                ((View) daySpinner).setVisibility(View.GONE);
                            }
                            // On this EMUI level the month spinner gets a replacement listener
                            // that keeps the day in range after a month change.
                            if (EMUIBuildUtil.VERSION.EMUI_API_LEVEL >= 11) {
                                attachMonthListener(delegate);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            LogC.e(TAG, "hideDayView", e, 907118109, LogErrorConstant.getLocalAndErrMap(
                    "BankCardAddDatePickerDialog.hideDayView", e.getMessage()), false, true);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "hideDayView", e, 907118108, LogErrorConstant.getLocalAndErrMap(
                    "BankCardAddDatePickerDialog.hideDayView", e.getMessage()), false, true);
        }
    }

    /**
     * Attaches a month change listener to the month spinner of the delegate.
     *
     * @param delegate should instance of DatePickerSpinnerDelegate
     */
    private void attachMonthListener(Object delegate) {
        // A null delegate, or an mMonthSpinner that is not a NumberPicker, leaves the month
        // spinner's existing listener in place.
        if (delegate == null) {
            return;
        }
        Object monthObj = ReflectionUtils.getObjectFieldObj(delegate, "mMonthSpinner");
        if (monthObj instanceof NumberPicker) {
            NumberPicker monthSpinner = (NumberPicker) monthObj;
            monthSpinner.setOnValueChangedListener(new POnValueChangeListener(delegate, monthSpinner));
        }
    }

    /**
     * Takes over the month spinner's value change on the spinner delegate, doing the date update
     * by reflection on the delegate's own fields and methods. It works on the delegate's mTempDate
     * and mCurrentDate calendars, which it reads once in the constructor.
     */
    static class POnValueChangeListener implements NumberPicker.OnValueChangeListener {
        protected android.icu.util.Calendar currentDate = null;

        private android.icu.util.Calendar tempDate = null;

        private Object delegate = null;

        private Object monthSpinner = null;

        public POnValueChangeListener(Object delegate, Object monthSpinner){
            super();
            this.delegate = delegate;
            this.monthSpinner = monthSpinner;
            Object tmpTempDate = ReflectionUtils.getObjectFieldObj(delegate, "mTempDate");
            if (tmpTempDate instanceof android.icu.util.Calendar) {
                tempDate = (android.icu.util.Calendar) tmpTempDate;
            }

            // If the delegate's own class gives no mCurrentDate, it is read again through the
            // parent class.
            Object tempCurrentDate = ReflectionUtils.getObjectFieldObj(delegate, "mCurrentDate");
            if (tempCurrentDate == null) {
                LogC.w(TAG, "POnValueChangeListener get Object failed, try to get from father", false);
                tempCurrentDate = ReflectionUtils.getObjectFieldObjFather(delegate, "mCurrentDate");
            }
            if (tempCurrentDate instanceof android.icu.util.Calendar) {
                currentDate = (android.icu.util.Calendar) tempCurrentDate;
            }
        }

        @TargetApi(24)
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            ReflectionUtils.invokeObjectMethod(delegate, "android.widget.DatePickerSpinnerDelegate", "updateInputState");
            tempDate.setTimeInMillis(currentDate.getTimeInMillis());
            if (picker == monthSpinner) {
                LogC.d(TAG, "POnValueChangeListener onValueChange oldVal:" + oldVal + ",newVal:" + newVal, false);
                // Sets the day to 1 before changing the month, so a long month cannot roll into
                // the next one. For example, day 31 with newVal 1 becomes February 1; in a
                // non-leap year getActualMaximum gives 28, and min(31, 28) sets the day to 28.
                int day = tempDate.get(Calendar.DAY_OF_MONTH);
                tempDate.set(Calendar.DAY_OF_MONTH, 1);
                tempDate.set(Calendar.MONTH, newVal);
                tempDate.set(Calendar.DAY_OF_MONTH, Math.min(day, tempDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
            // refresh views
            ReflectionUtils.invokeObjectMethod(delegate, "android.widget.DatePickerSpinnerDelegate", "setDate",
                tempDate.get(Calendar.YEAR), tempDate.get(Calendar.MONTH), tempDate.get(Calendar.DAY_OF_MONTH));
            ReflectionUtils.invokeObjectMethod(delegate, "android.widget.DatePickerSpinnerDelegate", "updateSpinners");
            ReflectionUtils.invokeObjectMethod(delegate, "android.widget.DatePickerSpinnerDelegate", "updateCalendarView");
            ReflectionUtils.invokeObjectMethod(delegate, "android.widget.DatePickerSpinnerDelegate", "notifyDateChanged");
        }
    }

    /**
     * Scans the fields declared on the dialog's runtime class for mDatePicker and returns its
     * value. It returns null if no such field exists or if any exception is thrown along the way,
     * after logging the error.
     */
    private DatePicker findDatePicker(DatePickerDialog datePickerDialog) {
        Class datePickerDialogClass = datePickerDialog.getClass();
        DatePicker datePicker = null;
        try {
            Field[] datePickerClassFields = datePickerDialogClass.getDeclaredFields();
            for (Field field : datePickerClassFields) {
                if (field.getName().equals("mDatePicker")) {
                    field.setAccessible(true);
                    datePicker = (DatePicker) field.get(datePickerDialog);
                }
            }
        } catch (IllegalAccessException e) {
            LogC.e(TAG, "getDatePickerReact", e, 907118109, LogErrorConstant.getLocalAndErrMap(
                    "BankCardAddDatePickerDialog.getDatePickerReact", e.getMessage()), false, true);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "getDatePickerReact", e, 907118108, LogErrorConstant.getLocalAndErrMap(
                    "BankCardAddDatePickerDialog.getDatePickerReact", e.getMessage()), false, true);
        } catch (Exception e) {
            LogC.e(TAG, "getDatePickerReact", e, 907118100, LogErrorConstant.getLocalAndErrMap(
                    "BankCardAddDatePickerDialog.getDatePickerReact", e.getMessage()), false, true);
        }
        return datePicker;
    }

    /**
     * Does nothing when the inner dialog is already showing; otherwise it applies the day-hiding
     * step first, so the dialog opens with the right spinners.
     */
    public void show(boolean canChooseDay) {
        if (pickerDialog != null && !pickerDialog.isShowing()) {
            hideDayView(canChooseDay);
            pickerDialog.show();
        }
    }
}
