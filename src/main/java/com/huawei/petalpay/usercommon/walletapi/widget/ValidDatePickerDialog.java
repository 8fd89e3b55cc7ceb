/*
 * Shows a year, month and day picker dialog that keeps the chosen date inside optional minimum and
 * maximum bounds and reports the result through OnDateSetListener. Callers set the default date,
 * the bounds and long-term support before show(). show() then builds the view and initializes the
 * year, month and day pickers in that order, because each range depends on the values before it.
 * Value-change listeners write into the mCurrent fields. The update methods then recompute the
 * month and day ranges, read the clamped values back and refresh the title. Elder mode swaps in
 * HwAdvancedNumberPicker widgets with larger text but follows the same flow.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.hwadvancednumberpicker.utils.HwFormatter;
import com.huawei.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date selection component
 */
public class ValidDatePickerDialog extends PetalPayDialog {
    private static final int FIRST_DAY = 1;

    private static final int FIRST_MONTH = 1;

    private static final int MAX_MONTH_NUM = 12;

    /**
     * Any valid day would do for the title, since its format omits the day of month.
     */
    private static final int MIDDLE_DAY_OF_MONTH = 15;

    /**
     * Used as the lowest year when setMinDate was not called or was given year 0; the long-term
     * entry sits one year below this.
     */
    private static final int MIN_YEAR_NUM = 1900;

    private static final String TAG = "ValidDatePickerDialog";

    /**
     * With no max year set, the year picker ends 100 years after the current selection at the time
     * the pickers are initialized.
     */
    private static final int YEAR_PERIOD = 100;

    private final OnDateSetListener mCallBack;

    private HwAdvancedNumberPicker mAdvancedDayPicker;

    private HwAdvancedNumberPicker mAdvancedMonthPicker;

    private HwAdvancedNumberPicker mAdvancedYearPicker;

    /**
     * The current selection uses 1-based months, unlike Calendar; a year of 0 means no default was
     * given, and initView then fills in today's date.
     */
    private int mCurrentDay;

    private int mCurrentMonth;

    private int mCurrentYear;

    private NumberPicker mDayPicker;

    private View mDialogView;

    /**
     * Upper bound from setMaxDate, with a 1-based month. getMaxMonth and getMaxDay compare against
     * this raw field, so with no max set they fall back to 12 and the month's length.
     */
    private int mMaxDay;

    private int mMaxMonth;

    private int mMaxYear;

    /**
     * Lower bound from setMinDate, with a 1-based month; a year of 0 makes getMinYear fall back to
     * MIN_YEAR_NUM.
     */
    private int mMinDay;

    private int mMinMonth;

    private int mMinYear;

    private NumberPicker mMonthPicker;

    /**
     * When true, the year picker gains one extra entry below the minimum that stands for "long
     * term" instead of a real year.
     */
    private boolean mSupportLongTerm = false;

    private NumberPicker mYearPicker;

    /**
     * constructor
     *
     * @param activity context
     * @param callBack callbackfunc
     */
    public ValidDatePickerDialog(@NonNull Activity activity,
        @NonNull OnDateSetListener callBack) {
        super(activity, TAG);
        this.mCallBack = callBack;
    }

    /**
     * Takes a 1-based month, which Calendar reads as the following 0-based month; day 0 then rolls
     * back to the last day of the wanted month. For example, (2024, 2) sets March 0, which becomes
     * Feb 29 and returns 29.
     */
    private int getDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 0);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private NumberPicker.Formatter getDefaultFormatter() {
        return new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        };
    }

    private HwFormatter getDefaultHwFormatter() {
        return new HwFormatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        };
    }

    /**
     * Sentinel year just below the minimum, for example 1899 when no min is set. It depends on
     * mMinYear at call time.
     */
    private int getLongTermYear() {
        return getMinYear() - 1;
    }

    /**
     * Shows the localized long-term label in place of the sentinel year and plain numbers for
     * every other year.
     */
    private NumberPicker.Formatter getLongTermYearFormatter() {
        return new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isLongTermYear(value)) {
                    return getActivity().getString(R.string.petalpay_account_new_long_term);
                } else {
                    return String.valueOf(value);
                }
            }
        };
    }

    private HwFormatter getLongTermYearHwFormatter() {
        return new HwFormatter() {
            @Override
            public String format(int value) {
                if (isLongTermYear(value)) {
                    return getActivity().getString(R.string.petalpay_account_new_long_term);
                } else {
                    return String.valueOf(value);
                }
            }
        };
    }

    /**
     * Caps the day at mMaxDay only in the max year and month; otherwise the cap is the real month
     * length, so February 2023 gives 28.
     */
    private int getMaxDay() {
        if (mCurrentYear == mMaxYear && mCurrentMonth == mMaxMonth) {
            return mMaxDay;
        } else {
            return getDayOfMonth(mCurrentYear, mCurrentMonth);
        }
    }

    private int getMaxMonth() {
        if (mCurrentYear == mMaxYear) {
            return mMaxMonth;
        } else {
            return MAX_MONTH_NUM;
        }
    }

    private int getMaxYear() {
        return this.mMaxYear == 0 ? mCurrentYear + YEAR_PERIOD : this.mMaxYear;
    }

    /**
     * Starts at mMinDay only in the min year and month; any other month starts at day 1.
     */
    private int getMinDay() {
        if (mCurrentYear == mMinYear && mCurrentMonth == mMinMonth) {
            return mMinDay;
        } else {
            return FIRST_DAY;
        }
    }

    private int getMinMonth() {
        if (mCurrentYear == mMinYear) {
            return mMinMonth;
        } else {
            return FIRST_MONTH;
        }
    }

    private int getMinYear() {
        return this.mMinYear == 0 ? MIN_YEAR_NUM : this.mMinYear;
    }

    /**
     * Must run after the year and month pickers are set up, because the day range reads
     * mCurrentYear and mCurrentMonth.
     */
    private void initDayPicker() {
        mDayPicker.setFormatter(getDefaultFormatter());
        mDayPicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> {
            mCurrentDay = newVal;
        });
        mDayPicker.setMaxValue(getMaxDay());
        mDayPicker.setMinValue(getMinDay());
        // NumberPicker clamps the value into the range just set, so an out-of-range default day
        // lands on the nearest bound.
        mDayPicker.setValue(mCurrentDay);
        // Needs all three pickers already assigned. Because it reads the values back, it also
        // syncs the fields and sets the first title.
        updateYearOrMonth();
        mDayPicker.setWrapSelectorWheel(false);
    }

    private void initElderDayPicker() {
        mAdvancedDayPicker.setFormatter(getDefaultHwFormatter());
        // Elder mode enlarges the text through a font-scale helper with a base of 20.
        mAdvancedDayPicker.setSelectedItemTextSize(UIUtil.getElderModeLimitTwoFontScaleSize(20));
        mAdvancedDayPicker.setUnselectedItemTextSize(UIUtil.getElderModeLimitTwoFontScaleSize(20));
        mAdvancedDayPicker.setOnValueChangedListener(
            (HwAdvancedNumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> {
                mCurrentDay = newVal;
            });
        mAdvancedDayPicker.setMaxValue(getMaxDay());
        mAdvancedDayPicker.setMinValue(getMinDay());
        mAdvancedDayPicker.setValue(mCurrentDay);
        // Same role as updateYearOrMonth in the standard path: applies the long-term visibility,
        // clamps the month and day, and sets the title.
        updateElderYearOrMonth();
        mAdvancedDayPicker.setWrapSelectorWheel(false);
    }

    private void initElderMonthPicker() {
        mAdvancedMonthPicker.setFormatter(getDefaultHwFormatter());
        mAdvancedMonthPicker.setSelectedItemTextSize(UIUtil.getElderModeLimitTwoFontScaleSize(20));
        mAdvancedMonthPicker.setUnselectedItemTextSize(UIUtil.getElderModeLimitTwoFontScaleSize(20));
        mAdvancedMonthPicker.setOnValueChangedListener(
            (HwAdvancedNumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> {
                mCurrentMonth = newVal;
                // A month change can shrink the day range, for example to 28 in February, so the
                // day picker is re-ranged at once.
                updateElderYearOrMonth();
            });
        mAdvancedMonthPicker.setMaxValue(getMaxMonth());
        mAdvancedMonthPicker.setMinValue(getMinMonth());
        mAdvancedMonthPicker.setValue(mCurrentMonth);
        mAdvancedMonthPicker.setWrapSelectorWheel(false);
    }

    private void initElderYearPicker() {
        mAdvancedYearPicker.setFormatter(mSupportLongTerm ? getLongTermYearHwFormatter() : getDefaultHwFormatter());
        mAdvancedYearPicker.setOnValueChangedListener(
            (HwAdvancedNumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> {
                mCurrentYear = newVal;
                updateElderYearOrMonth();
            });
        mAdvancedYearPicker.setSelectedItemTextSize(UIUtil.getElderModeLimitTwoFontScaleSize(20));
        mAdvancedYearPicker.setUnselectedItemTextSize(UIUtil.getElderModeLimitTwoFontScaleSize(20));
        mAdvancedYearPicker.setMaxValue(getMaxYear());
        // In long-term mode the minimum drops one below getMinYear so the sentinel entry can be
        // selected.
        mAdvancedYearPicker.setMinValue(mSupportLongTerm ? getLongTermYear() : getMinYear());
        mAdvancedYearPicker.setValue(mCurrentYear);
        // Reads back the clamped value so that the later month and day ranges use a year the
        // picker actually shows.
        mCurrentYear = mAdvancedYearPicker.getValue();
        mAdvancedYearPicker.setWrapSelectorWheel(false);
    }

    private void initMonthPicker() {
        mMonthPicker.setFormatter(getDefaultFormatter());
        mMonthPicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> {
            mCurrentMonth = newVal;
            updateYearOrMonth();
        });
        mMonthPicker.setMaxValue(getMaxMonth());
        mMonthPicker.setMinValue(getMinMonth());
        mMonthPicker.setValue(mCurrentMonth);
        mMonthPicker.setWrapSelectorWheel(false);
    }

    private void initView() {
        // The view is inflated only once and reused on later shows; the pickers are re-initialized
        // each time from the current fields.
        if (this.mDialogView == null) {
            this.mDialogView = View.inflate(getActivity(), UITool.isElderMode()
                ? R.layout.petalpay_date_picker_layout_elder
                : R.layout.petalpay_date_picker_layout, null);
        }
        // No default date was given, so today is used; Calendar.MONTH is 0-based, hence the +1.
        if (this.mCurrentYear == 0) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(new Date());
            this.mCurrentYear = instance.get(Calendar.YEAR);
            this.mCurrentMonth = instance.get(Calendar.MONTH) + 1;
            this.mCurrentDay = instance.get(Calendar.DAY_OF_MONTH);
        }
        // Both layouts use the same view ids, but the elder layout holds HwAdvancedNumberPicker
        // widgets, so the branch must match the layout inflated above.
        if (UITool.isElderMode()) {
            this.mAdvancedYearPicker = this.mDialogView.findViewById(R.id.year_picker);
            this.mAdvancedMonthPicker = this.mDialogView.findViewById(R.id.month_picker);
            this.mAdvancedDayPicker = this.mDialogView.findViewById(R.id.day_picker);
            initElderYearPicker();
            initElderMonthPicker();
            initElderDayPicker();
        } else {
            this.mYearPicker = this.mDialogView.findViewById(R.id.year_picker);
            this.mMonthPicker = this.mDialogView.findViewById(R.id.month_picker);
            this.mDayPicker = this.mDialogView.findViewById(R.id.day_picker);
            initYearPicker();
            initMonthPicker();
            initDayPicker();
        }
        setCustomContentView(this.mDialogView);
        setNegativeButton(getActivity().getString(R.string.petalpay_common_cancle),
            new DialogInterface.OnClickListener() {
            /**
             * onclick
             *
             * @param dialog clicked dialog
             * @param which which button clicked
             */
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                // Records the click for analytics after the dialog is closed.
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        setPositiveButton(getActivity().getString(R.string.petalpay_common_sure),
            new DialogInterface.OnClickListener() {
            /**
             * onclick
             *
             * @param dialog clicked dialog
             * @param which which button clicked
             */
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                // The long-term choice is reported as (0, 0, 0), the same value that
                // setDefaultDate accepts as year 0 to preselect long term.
                if (mSupportLongTerm && isLongTermYear(mCurrentYear)) {
                    mCallBack.onDateSet(0, 0, 0);
                } else {
                    mCallBack.onDateSet(mCurrentYear, mCurrentMonth, mCurrentDay);
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
    }

    private void initYearPicker() {
        // The month and day pickers keep plain formatters; only the year can show the long-term
        // label.
        mYearPicker.setFormatter(mSupportLongTerm ? getLongTermYearFormatter() : getDefaultFormatter());
        mYearPicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> {
            this.mCurrentYear = newVal;
            updateYearOrMonth();
        });
        mYearPicker.setMaxValue(getMaxYear());
        mYearPicker.setMinValue(mSupportLongTerm ? getLongTermYear() : getMinYear());
        mYearPicker.setValue(mCurrentYear);
        // Syncs the field with the clamped picker value. A sentinel default year, when long term
        // is off, becomes the min year here.
        this.mCurrentYear = mYearPicker.getValue();
        mYearPicker.setWrapSelectorWheel(false);
    }

    private boolean isLongTermYear(int year) {
        return year == getLongTermYear();
    }

    private void updateElderYearOrMonth() {
        // INVISIBLE rather than GONE keeps the year picker in the same place while the month and
        // day are hidden for long term.
        if (!mSupportLongTerm || !isLongTermYear(mCurrentYear)) {
            mAdvancedDayPicker.setVisibility(View.VISIBLE);
            mAdvancedMonthPicker.setVisibility(View.VISIBLE);
        } else {
            mAdvancedDayPicker.setVisibility(View.INVISIBLE);
            mAdvancedMonthPicker.setVisibility(View.INVISIBLE);
        }
        mAdvancedMonthPicker.setMaxValue(getMaxMonth());
        mAdvancedMonthPicker.setMinValue(getMinMonth());
        mAdvancedMonthPicker.setWrapSelectorWheel(false);
        // An out-of-range month jumps to the new minimum. For example, with a min date of
        // 2020-06-10, moving from 2021-03 to 2020 changes the range to 6..12, so 3 becomes 6, and
        // the day range becomes 10..30.
        if (mCurrentMonth > getMaxMonth() || mCurrentMonth < getMinMonth()) {
            mAdvancedMonthPicker.setValue(getMinMonth());
        } else {
            mAdvancedMonthPicker.setValue(mCurrentMonth);
        }
        // Reading the value back keeps the field equal to what the picker shows before the day
        // range is computed from it.
        mCurrentMonth = mAdvancedMonthPicker.getValue();
        mAdvancedDayPicker.setMaxValue(getMaxDay());
        mAdvancedDayPicker.setMinValue(getMinDay());
        mAdvancedDayPicker.setWrapSelectorWheel(false);
        if (mCurrentDay > getMaxDay() || mCurrentDay < getMinDay()) {
            mAdvancedDayPicker.setValue(getMinDay());
        } else {
            mAdvancedDayPicker.setValue(mCurrentDay);
        }
        mCurrentDay = mAdvancedDayPicker.getValue();
        // The title uses the updated month, so it always matches the visible selection.
        updateTitle(mCurrentYear, mCurrentMonth);
    }

    private void updateTitle(int year, int month) {
        String timeTitle;
        if (!mSupportLongTerm || !isLongTermYear(year)) {
            Calendar instance = Calendar.getInstance();
            instance.set(Calendar.YEAR, year);
            // Calendar months are 0-based, so the stored 1-based month is shifted down.
            instance.set(Calendar.MONTH, month - 1);
            instance.set(Calendar.DAY_OF_MONTH, MIDDLE_DAY_OF_MONTH);
            // Shows the year and abbreviated month without a day, for example a title like "Mar
            // 2024", depending on locale.
            timeTitle = DateUtils.formatDateTime(getActivity(), instance.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH);
        } else {
            timeTitle = getActivity().getString(R.string.petalpay_account_new_long_term);
        }
        setTitle(timeTitle);
    }

    private void updateYearOrMonth() {
        if (!mSupportLongTerm || !isLongTermYear(mCurrentYear)) {
            mDayPicker.setVisibility(View.VISIBLE);
            mMonthPicker.setVisibility(View.VISIBLE);
        } else {
            mDayPicker.setVisibility(View.INVISIBLE);
            mMonthPicker.setVisibility(View.INVISIBLE);
        }
        // Unlike the elder path, this relies on NumberPicker clamping its current value when the
        // range changes, then reads the value back into the fields.
        mMonthPicker.setMaxValue(getMaxMonth());
        mMonthPicker.setMinValue(getMinMonth());
        this.mCurrentMonth = mMonthPicker.getValue();
        mDayPicker.setMaxValue(getMaxDay());
        mDayPicker.setMinValue(getMinDay());
        this.mCurrentDay = mDayPicker.getValue();
        updateTitle(mCurrentYear, mCurrentMonth);
    }

    /**
     * set default time
     *
     * @param year default time year
     * @param month default time month
     * @param day default time day
     */
    public void setDefaultDate(int year, int month, int day) {
        // Year 0 stands for long term. The sentinel is taken from the current min year, so call
        // setMinDate before this.
        if (year == 0) {
            year = getLongTermYear();
        }
        this.mCurrentYear = year;
        this.mCurrentMonth = month;
        this.mCurrentDay = day;
    }

    /**
     * set max time
     *
     * @param year max time year
     * @param month max time month
     * @param day max time day
     */
    public void setMaxDate(int year, int month, int day) {
        // Values use a 1-based month, and a year of 0 leaves the maximum unbounded. They take
        // effect at the next show().
        this.mMaxYear = year;
        this.mMaxMonth = month;
        this.mMaxDay = day;
    }

    /**
     * set min time
     *
     * @param year min time year
     * @param month min time month
     * @param day min time day
     */
    public void setMinDate(int year, int month, int day) {
        this.mMinYear = year;
        this.mMinMonth = month;
        this.mMinDay = day;
    }

    /**
     * change support long term or not
     *
     * @param supported whether support long term
     */
    public void setSupportLongTerm(boolean supported) {
        this.mSupportLongTerm = supported;
    }

    @Override
    public void show() {
        // The pickers are rebuilt on every show, so setter changes made between shows are applied.
        initView();
        super.show();
    }

    /**
     * call back listener for date set
     */
    public interface OnDateSetListener {
        /**
         * call back func for date set
         *
         * @param year selected year
         * @param month selected month
         * @param day selected day
         */
        void onDateSet(int year, int month, int day);
    }
}
