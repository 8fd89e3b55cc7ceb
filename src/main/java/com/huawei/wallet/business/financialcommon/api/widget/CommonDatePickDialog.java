/*
 * Presents a day, month and year wheel picker in a dialog and reports the confirmed date to a
 * DateSelectCallBack. The constructor builds in a fixed order: the dialog, the inflated wheels
 * reordered to the locale's date pattern, the calendars and labels, a range of fifty years either
 * side of the current year, then the listeners. currentCalendar holds the selection, minCalendar
 * and maxCalendar bound it, and tempCalendar is scratch space. Each wheel change computes a
 * candidate in tempCalendar, clamps it into currentCalendar, and refreshPickers rebuilds every
 * wheel's range, labels and value plus the title.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.huawei.uikit.hwdatepicker.utils.HwICU;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CommonDatePickDialog implements HwAdvancedNumberPicker.OnValueChangeListener {
    public static final String TAG = "CommonDatePickDialog";
    public static final int MAX_MONTH_INDEX = Calendar.DECEMBER;
    public static final int YEAR_RANGE = 100;
    public static final int MIN_MONTH_INDEX = 1;
    public static final int MAX_DAY = 31;
    public static final int MIN_DAY = 1;
    public Context context;

    /**
     * Scratch calendar that applyPickerChange and the range setters overwrite freely, so it does
     * not hold the selection between calls.
     */
    public GregorianCalendar tempCalendar;
    public GregorianCalendar minCalendar;
    public GregorianCalendar maxCalendar;
    /**
     * The selected date, read by getYear, getMonth and getDay and reported by the positive button.
     * Months follow Calendar numbering, with 0 for January.
     */
    public GregorianCalendar currentCalendar;
    public Locale locale;
    /**
     * dayNames holds "1" to "31" at indices 0 to 30, and monthNames holds one abbreviated name per
     * month index; updateLocale builds both and updatePickers slices them.
     */
    public String[] dayNames;
    public String[] monthNames;
    public int monthCount;

    public HwDialogInterface dialog;
    public HwAdvancedNumberPicker dayPicker;
    public HwAdvancedNumberPicker monthPicker;
    public HwAdvancedNumberPicker yearPicker;
    public DateSelectCallBack callback;
    public LinearLayout pickerContainer;

    public interface DateSelectCallBack {
        /**
         * CallBack function.
         *
         * @param year is the year to return
         * @param monthOfYear is the month
         * @param dayOfMonth is the day return
         */
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Builds the dialog but does not show it, so callers still need show(). A null callback is
     * allowed and only skips the report on the positive button.
     */
    public CommonDatePickDialog(Context _context, DateSelectCallBack _callback) {
        context = _context;
        callback = _callback;
        showDialog();
    }

    /**
     * Example: if the current year is Y, the range becomes January 1 of Y-50 through December 31
     * of Y+50. clear() before each set drops the time of day and other leftover fields, so the
     * bounds fall at midnight. setMinDate and setMaxDate each refresh the pickers, so the wheels
     * must already exist when this runs.
     */
    public final void initCalendarRange() {
        currentCalendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        tempCalendar.clear();
        tempCalendar.set(currentYear - YEAR_RANGE / 2, Calendar.JANUARY, MIN_DAY);
        setMinDate(tempCalendar.getTimeInMillis());
        tempCalendar.clear();
        tempCalendar.set(currentYear + YEAR_RANGE / 2, Calendar.DECEMBER, MAX_DAY);
        setMaxDate(tempCalendar.getTimeInMillis());
    }

    /**
     * dialog is assigned before initData so that updateTitle, which skips a null dialog, can set
     * the title. createContentView must come before initData because refreshPickers uses the
     * picker fields it fills.
     */
    public final void showDialog() {
        dialog = WidgetBuilder.createDialog(context);
        dialog.setCustomContentView(createContentView());
        dialog.setCancelable(false);
        initData();
        bindListeners();
    }

    public final View createContentView() {
        // Set the content view
        View view = View.inflate(context, R.layout.layout_common_date, null);
        pickerContainer = view.findViewById(R.id.pickers);
        dayPicker = view.findViewById(R.id.day);
        monthPicker = view.findViewById(R.id.month);
        yearPicker = view.findViewById(R.id.year);
        // Reordering is skipped when the default language code contains "ar", "fa" or "iw", so
        // those locales keep the layout's own wheel order.
        try {
            if (!Locale.getDefault().getLanguage().contains("ar")
                    && !Locale.getDefault().getLanguage().contains("fa")
                    && !Locale.getDefault().getLanguage().contains("iw")) {
                reorderSpinners();
            }
        } catch (IllegalArgumentException exception) {
            LogC.errorWithFlagRaw(TAG, "DatePicker illegal argument Exception", false);
        }
        return view;
    }

    /**
     * updateLocale must come first, because it creates all four calendars from null and builds the
     * month and day labels that every later step depends on. setCurrentDate then clamps today's
     * date into the new range.
     */
    public final void initData() {
        updateLocale(Locale.getDefault());
        initCalendarRange();
        setCurrentDate(getYear(), getMonth(), getDay());
        refreshPickers();
    }

    public final void bindListeners() {
        dayPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        yearPicker.setOnValueChangedListener(this);
        // On confirm, the callback receives the clamped date from currentCalendar before the
        // dialog is dismissed; cancel dismisses without reporting.
        dialog.setPositiveButton(R.string.hwpay_sure, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                LogC.infoWithFlag(TAG, "dateDialog: PositiveButton click", false);
                if (callback != null) {
                    callback.onDateSet(getYear(), getMonth(), getDay());
                }
                dismissDialog();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setNegativeButton(R.string.hwpay_cancel, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                LogC.infoWithFlag(TAG, "dateDialog: NegativeButton click", false);
                dismissDialog();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
    }

    public final void refreshPickers() {
        updatePickers();
        updateTitle();
        yearPicker.postInvalidate();
        monthPicker.postInvalidate();
        dayPicker.postInvalidate();
    }

    /**
     * Compares only year, month and day, so a different time of day on the same date counts as
     * unchanged.
     */
    public final boolean isDateChanged(int year, final int monthOfYear, final int dayOfMonth) {
        return (currentCalendar.get(Calendar.YEAR) != year
                || currentCalendar.get(Calendar.MONTH) != monthOfYear
                || currentCalendar.get(Calendar.DATE) != dayOfMonth);
    }

    @Override
    public void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal) {
        applyPickerChange(picker, oldVal, newVal);
        setCurrentDate(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH),
                tempCalendar.get(Calendar.DAY_OF_MONTH));
        refreshPickers();
    }

    public final void applyPickerChange(HwAdvancedNumberPicker picker, int oldVal, int newVal) {
        // Starting from a copy of the selection makes each change one step from the current date.
        // The day wheel's maximum is the current month's length, which changeDay needs in order to
        // spot a wrap. Any other picker is rejected with IllegalArgumentException.
        tempCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
        if (picker == dayPicker) {
            changeDay(oldVal, newVal, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else if (picker == monthPicker) {
            changeMonth(oldVal, newVal);
        } else if (picker == yearPicker) {
            // Setting YEAR keeps the month and day; the lenient calendar normalizes a 29 February
            // moved into a non-leap year to 1 March.
            tempCalendar.set(Calendar.YEAR, newVal);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public final void changeMonth(int oldVal, int newVal) {
        // A plain difference would turn a wheel wrap into an eleven-month jump. Wrapping from
        // December (11) to January (0) gives -11, which is rewritten to +1 so that add() moves
        // into the next year. January to December becomes -1, which moves into the previous year.
        int offset = newVal - oldVal;
        if (oldVal == Calendar.DECEMBER && newVal == Calendar.JANUARY) {
            offset = 1;
        } else if (oldVal == Calendar.JANUARY && newVal == Calendar.DECEMBER) {
            offset = -1;
        }
        tempCalendar.add(Calendar.MONTH, offset);
    }

    /**
     * Days follow the same wrap rule. In a 30-day month, 30 to 1 is +1 and lands on day 1 of the
     * next month, and 1 to 30 is -1 and lands on the last day of the previous month.
     */
    public final void changeDay(int oldVal, int newVal, int max) {
        int offset = newVal - oldVal;
        if (oldVal == max && newVal == MIN_DAY) {
            offset = 1;
        } else if (oldVal == MIN_DAY && newVal == max) {
            offset = -1;
        }
        tempCalendar.add(Calendar.DAY_OF_MONTH, offset);
    }

    /**
     * Chooses one of three ranges. The min-month branch applies when the selection is in
     * minCalendar's year and month. The max-month branch applies in maxCalendar's year when the
     * selection is in its month or, after January, in the month just before it. Otherwise the
     * wheels get full wrapping ranges. Example: with a maximum of December 31 of Y+50, a November
     * selection in that year takes the max branch.
     */
    public final void updatePickers() {
        int year = currentCalendar.get(Calendar.YEAR);
        int month = currentCalendar.get(Calendar.MONTH);
        int day = currentCalendar.get(Calendar.DATE);
        if (year != minCalendar.get(Calendar.YEAR) || month != minCalendar.get(Calendar.MONTH)) {
            if (year == maxCalendar.get(Calendar.YEAR) && (month == maxCalendar.get(Calendar.MONTH)
                    || (month + 1 == maxCalendar.get(Calendar.MONTH) && month > 0))) {
                updateRangeForMaxMonth(day);
            } else {
                resetFullRange();
            }
        } else {
            updateRangeForMinMonth(day);
        }
        // The displayed labels are sliced to match each wheel's numeric range. Months take
        // monthNames[min..max]. Days shift by one because dayNames[0] is "1", so a day wheel
        // running 1 to 30 takes indices 0 to 29.
        int minMonthValue = monthPicker.getMinValue();
        int maxMonthValue = monthPicker.getMaxValue();
        String[] displayedMonthValues = Arrays.copyOfRange(monthNames, minMonthValue, maxMonthValue + 1);
        monthPicker.setDisplayedValues(displayedMonthValues);
        int minDayValue = dayPicker.getMinValue() - 1;
        int maxDayValue = dayPicker.getMaxValue();
        String[] displayedDayValues = Arrays.copyOfRange(dayNames, minDayValue, maxDayValue);
        dayPicker.setDisplayedValues(displayedDayValues);
        // The year wheel shows plain numbers, so any stale displayed values are cleared before its
        // range is set. It does not wrap past minCalendar's and maxCalendar's years.
        yearPicker.setDisplayedValues(null);
        yearPicker.setMinValue(minCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxCalendar.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);
        int curYear = currentCalendar.get(Calendar.YEAR);
        int curMonth = currentCalendar.get(Calendar.MONTH);
        int curDay = currentCalendar.get(Calendar.DATE);
        // Values are set last, after every range and label array is in place, so each value falls
        // inside its wheel's new range.
        yearPicker.setValue(curYear);
        monthPicker.setValue(curMonth);
        dayPicker.setValue(curDay);
    }

    public final void updateTitle() {
        // When hideDayPicker has hidden the day wheel, the title drops the day and shows only the
        // abbreviated month and the year.
        int dateFlags = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
        if (dayPicker.getVisibility() == View.GONE) {
            dateFlags |= DateUtils.FORMAT_NO_MONTH_DAY;
        }
        String langBasedFormattedDate =
                DateUtils.formatDateTime(context, currentCalendar.getTimeInMillis(), dateFlags);
        if (dialog != null) {
            dialog.setTitle(langBasedFormattedDate);
        }
    }

    /**
     * The day's upper bound is the max date only when the current day already equals it. Otherwise
     * it is the full length of the current month. The month wheel stops at the max month
     * without wrapping.
     */
    public final void updateRangeForMaxMonth(int day) {
        dayPicker.setDisplayedValues(null);
        int currentActualMinDay = currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(currentActualMinDay);
        if (day == maxCalendar.get(Calendar.DATE)) {
            int max = maxCalendar.get(Calendar.DATE);
            dayPicker.setMaxValue(max);
            dayPicker.setWrapSelectorWheel(false);
        } else {
            int actualMaxDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayPicker.setMaxValue(actualMaxDay);
            dayPicker.setWrapSelectorWheel(true);
        }
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(currentCalendar.getActualMinimum(Calendar.MONTH));
        int max = maxCalendar.get(Calendar.MONTH);
        monthPicker.setMaxValue(max);
        monthPicker.setWrapSelectorWheel(false);
    }

    /**
     * Used when the selection sits in the minimum month. The day wheel runs up to the month's
     * length. Its lower bound is the minimum day, without wrapping, only when the selected day
     * equals that day; otherwise it starts at the month's first day and wraps. The month wheel
     * spans from the current month to the last month without wrapping.
     */
    public final void updateRangeForMinMonth(int day) {
        dayPicker.setDisplayedValues(null);
        int max = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(max);
        if (day == minCalendar.get(Calendar.DATE)) {
            int min = minCalendar.get(Calendar.DATE);
            dayPicker.setMinValue(min);
            dayPicker.setWrapSelectorWheel(false);
        } else {
            int minDay = minCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            dayPicker.setMinValue(minDay);
            dayPicker.setWrapSelectorWheel(true);
        }
        monthPicker.setDisplayedValues(null);
        int firstMonth = currentCalendar.get(Calendar.MONTH);
        int maxMonth = currentCalendar.getActualMaximum(Calendar.MONTH);
        monthPicker.setMinValue(firstMonth);
        monthPicker.setMaxValue(maxMonth);
        monthPicker.setWrapSelectorWheel(false);
    }

    /**
     * Applies to any month away from the bounds: days run from 1 to the month's length and months
     * from January to December, and both wheels wrap.
     */
    public final void resetFullRange() {
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(MIN_DAY);
        int actualMaxDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(actualMaxDay);
        dayPicker.setWrapSelectorWheel(true);
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(Calendar.JANUARY);
        monthPicker.setMaxValue(Calendar.DECEMBER);
        monthPicker.setWrapSelectorWheel(true);
    }

    public final void reorderSpinners() {
        pickerContainer.removeAllViews();
        // The wheels are re-added in the order their letters appear in the locale's best pattern,
        // so a pattern that starts with the day puts the day wheel first. Characters other than d,
        // M and y are only logged.
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMdd");
        char[] patternChars = HwICU.c(bestDateTimePattern);
        for (char ch : patternChars) {
            switch (ch) {
                case 'd':
                    pickerContainer.addView(dayPicker);
                    break;
                case 'M':
                    pickerContainer.addView(monthPicker);
                    break;
                case 'y':
                    pickerContainer.addView(yearPicker);
                    break;
                default:
                    LogC.infoWithFlag(TAG, "reorderSpinners default", false);
                    break;
            }
        }
    }

    /**
     * Does nothing when the date already matches, which avoids a full picker refresh.
     */
    public void setDate(int year, final int monthOfYear, final int dayOfMonth) {
        if (isDateChanged(year, monthOfYear, dayOfMonth)) {
            setCurrentDate(year, monthOfYear, dayOfMonth);
            refreshPickers();
        }
    }

    /**
     * Out-of-range dates are clamped to the nearest bound rather than rejected. The lenient
     * calendar first normalizes overflowing fields, so day 32 of January becomes February 1 before
     * the comparison.
     */
    public final void setCurrentDate(int year, int monthOfYear, int dayOfMonth) {
        currentCalendar.set(year, monthOfYear, dayOfMonth);
        if (currentCalendar.before(minCalendar)) {
            currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (currentCalendar.after(maxCalendar)) {
            currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        } else {
            LogC.infoWithFlag(TAG, "setCurrentDate normal date", false);
        }
    }

    /**
     * tempCalendar is overwritten here too. The selection is pulled forward if it now falls before
     * the new minimum, and the wheels are rebuilt.
     */
    public void setMinDate(long minDate) {
        tempCalendar.setTimeInMillis(minDate);
        minCalendar.setTimeInMillis(minDate);
        if (currentCalendar.before(minCalendar)) {
            currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        }
        refreshPickers();
    }

    /**
     * Mirrors setMinDate: the selection is pulled back if it now falls after the new maximum, and
     * the wheels are rebuilt.
     */
    public void setMaxDate(long maxDate) {
        tempCalendar.setTimeInMillis(maxDate);
        maxCalendar.setTimeInMillis(maxDate);
        if (currentCalendar.after(maxCalendar)) {
            currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
        refreshPickers();
    }

    /**
     * Processing isShowing
     *
     * @return true when show
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * A common interface to show the dialog.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * A public interface for cancel dialog.
     */
    public void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * A public interface for dismiss dialog.
     */
    public void dismissDialog() {
        // The reference is cleared after dismissing, so afterwards show() and isShowing see no
        // dialog and this object cannot be shown again. cancelDialog leaves the reference in
        // place.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A common interface to Return the day.
     *
     * @return the day
     */
    public int getDay() {
        return currentCalendar.get(Calendar.DATE);
    }

    /**
     * A common interface to Return the month.
     *
     * @return the month
     */
    public int getMonth() {
        return currentCalendar.get(Calendar.MONTH);
    }

    /**
     * A common interface to Return the year.
     *
     * @return the year
     */
    public int getYear() {
        return currentCalendar.get(Calendar.YEAR);
    }

    /**
     * Makes a new calendar in the given locale that holds the same instant. A null input yields a
     * calendar set to the current time, which is how updateLocale creates the fields on the first
     * call.
     */
    public final GregorianCalendar copyCalendar(GregorianCalendar c, Locale locale) {
        if (c == null) {
            return new GregorianCalendar(locale);
        } else {
            final long currentTimeMillis = c.getTimeInMillis();
            final GregorianCalendar calendar = new GregorianCalendar(locale);
            calendar.setTimeInMillis(currentTimeMillis);
            return calendar;
        }
    }

    public final void updateLocale(Locale locale) {
        // Rebuilds only when the locale differs from the stored one; the first call always passes
        // because this.locale starts out null.
        if (!locale.equals(this.locale)) {
            this.locale = locale;
            tempCalendar = copyCalendar(tempCalendar, locale);
            minCalendar = copyCalendar(minCalendar, locale);
            maxCalendar = copyCalendar(maxCalendar, locale);
            currentCalendar = copyCalendar(currentCalendar, locale);
            // Gregorian calendars have twelve months, so monthCount is 12 and the indices of
            // monthNames match Calendar month numbers 0 to 11.
            monthCount = tempCalendar.getActualMaximum(Calendar.MONTH) + 1;
            monthNames = new String[monthCount];
            Calendar cal = new GregorianCalendar();
            // Day 1 is fixed before stepping through the months so that setting a month never
            // overflows into the next one, as day 31 would in a 30-day month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < monthCount; ++i) {
                cal.set(Calendar.MONTH, i);
                // "LLL" gives the standalone abbreviated month name, and the 月 character is
                // removed from it before it becomes a wheel label.
                String format = DateFormat.format("LLL", cal).toString();
                monthNames[i] = format.replace("月", "");
            }
            dayNames = new String[MAX_DAY];
            for (int i = 0, j = 0; i < MAX_DAY; ++i, ++j) {
                dayNames[i] = String.valueOf(j + 1);
            }
        }
    }

    /**
     * Processing hideDayPicker
     */
    public void hideDayPicker() {
        // Only hides the wheel: the day is still kept in currentCalendar and reported by the
        // positive button. The title leaves out the day only after the next refreshPickers.
        if (dayPicker != null) {
            dayPicker.setVisibility(View.GONE);
        }
    }
}
