/*
 * A three-wheel date selector: year, month and day number pickers whose shared value lives in a
 * Gregorian calendar kept between a minimum and a maximum date. Construction runs in a fixed
 * order: localize calendars and labels, inflate and find the wheels, attach one shared listener,
 * set the default range and today's date, reorder the wheels for the locale, then size them. A
 * wheel move is applied to a scratch calendar and copied back into the current date with clamping.
 * Wheel ranges and labels are then rebuilt from that date, and the listener and accessibility
 * services are told. The range setters use the same scratch calendar.
 */
package com.huawei.wallet.idcard.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import com.huawei.wallet.pass.membership.scan.AdvancedNumberPicker;
import com.huawei.uikit.hwadvancednumberpicker.utils.HwLanguageUtils;
import com.huawei.uikit.hwadvancednumberpicker.utils.HwUtils;
import com.huawei.uikit.hwdatepicker.utils.HwICU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DatePicker extends LinearLayout {
    /**
     * Flags handed to DateUtils.formatDateTime when setCurrentLocale builds each month's label.
     */
    public static final int DATE_FORMAT_FLAGS = 65592;

    public static final int DEFAULT_MIN_YEAR = 1920;

    public static final int FIRST_DAY_OF_MONTH = 1;

    public static final int MAX_DAY = 31;

    public static final int MAX_MONTH_INDEX = 11;

    /**
     * Upper year bound for the range setters; the same 5000 appears as a literal in
     * setMinDateFromFields, setYearRange and setDefaultRange.
     */
    public static final int MAX_YEAR = 5000;

    public static final int MIN_DAY = 1;

    public static final String TAG = "IDCard:DatePicker";

    /**
     * Added to the current year in the constructor to give maxYearLimit, which this class only
     * exposes through getMaxYearLimit.
     */
    public static final int YEARS_AHEAD = 30;

    public AdvancedNumberPicker dayPicker;

    /**
     * Localized labels for days 1 to 31 at indices 0 to 30; updateSpinners slices it to the day
     * wheel's current range.
     */
    public String[] dayDisplayNames;

    /**
     * Returned by getDayOfMonth instead of the calendar day when useCurrentValues is false;
     * nothing here assigns it after the 0 default.
     */
    public int fallbackDay = 0;

    /**
     * Returned by getMonth when useCurrentValues is false; adjustMonth overwrites it with the new
     * wheel value only while wrapSelector is false.
     */
    public int fallbackMonth = 0;

    /**
     * The selected date; writes through setCurrentDate clamp it to minDate..maxDate, and
     * setMinDate or setMaxDate pull it inside a newly set bound.
     */
    public GregorianCalendar currentDate;

    public OnDateChangedListener dateChangedListener;

    public boolean enabled = true;

    public LinearLayout pickerContainer;

    public LinearLayout outerLayout;

    /**
     * Hit-test rectangles, recomputed on each scroll event in onGenericMotionEvent.
     */
    public Rect dayBoundsRect;

    public Rect monthBoundsRect;

    public Rect yearBoundsRect;

    public GregorianCalendar maxDate;

    public GregorianCalendar minDate;

    public AdvancedNumberPicker monthPicker;

    public String[] monthDisplayNames;

    public List<String> monthLabels;

    public int monthCount;

    /**
     * Filled in day, month, year order in the constructor.
     */
    public List<AdvancedNumberPicker> pickers;

    public int maxYearLimit = 0;

    /**
     * While true, getDayOfMonth and getMonth read currentDate instead of the fallback fields.
     */
    public boolean useCurrentValues = true;

    /**
     * Scratch calendar: the range setters build bound instants in it and onPickerValueChanged
     * computes the candidate date in it, so its contents mean something only right after those
     * calls.
     */
    public GregorianCalendar tempCalendar;

    public Locale currentLocale;

    /**
     * Decides how adjustDayOfMonth and adjustMonth treat a jump from the last wheel value to the
     * first or back: true carries into the neighbouring month or year, false stays inside the
     * current one.
     */
    public boolean wrapSelector = true;

    public AdvancedNumberPicker yearPicker;

    public Context pickerContext;

    /**
     * One delegate shared by all three wheels; it gives each node an extra accessibility action
     * with id 32, labelled by the ps_data_picker_scroll_tip string.
     */
    public View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {

        @Override // android.view.View.AccessibilityDelegate
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
            accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(32, ResourceUtil.getString17("ps_data_picker_scroll_tip")));
        }
    };

    /**
     * Receives the date after a wheel change or a setDate change; month is zero-based, and the
     * calendar passed is the live currentDate instance.
     */
    public interface OnDateChangedListener {
        void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth, GregorianCalendar gregorianCalendar);
    }

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attributeSet) {
        // Delegates with the hwDatePickerStyle theme attribute as the default style.
        this(context, attributeSet, R.attr.hwDatePickerStyle);
    }

    public DatePicker(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Year field of the current time plus YEARS_AHEAD.
        this.maxYearLimit = Calendar.getInstance().get(1) + YEARS_AHEAD;
        this.pickerContext = getContext();
        this.pickers = new ArrayList(10);
        this.yearBoundsRect = new Rect();
        this.monthBoundsRect = new Rect();
        this.dayBoundsRect = new Rect();
        // Must run before findPickers: it creates all four calendars and the month and day label
        // arrays that findPickers and initCurrentDate read.
        setCurrentLocale(Locale.getDefault());
        inflateLayout(context);
        findPickers();
        setupListeners();
        // When HwLanguageUtils.c is true for this context, the year and day wheels receive the
        // year_view and day_view strings through addEndDescription.
        if (HwLanguageUtils.c(this.pickerContext)) {
            this.yearPicker.addEndDescription(getResources().getString(R.string.year_view), true);
            this.dayPicker.addEndDescription(getResources().getString(R.string.day_view), true);
        }
        // Styled attributes are obtained and recycled without reading any value.
        context.obtainStyledAttributes(attributeSet, R.styleable.HwDatePicker, defStyleAttr, 0).recycle();
        // Sets the default year 1 to 5000 range and today's date; it needs the wheels found above.
        initCurrentDate();
        this.pickers.add(this.dayPicker);
        this.pickers.add(this.monthPicker);
        this.pickers.add(this.yearPicker);
        try {
            // For language codes containing ar, fa or iw, the layout's own wheel order is kept;
            // otherwise the order follows the locale's date pattern.
            if (!Locale.getDefault().getLanguage().contains("ar") && !Locale.getDefault().getLanguage().contains("fa") && !Locale.getDefault().getLanguage().contains("iw")) {
                reorderSpinners();
            }
        } catch (IllegalArgumentException unused) {
            LogC.error(TAG, "DatePicker illegal argument Exception", false);
        }
        // Applies sizes and ends with refreshPickers, so the wheels show the current date.
        updateLayoutParams();
    }

    /**
     * Returns early when the locale is unchanged, which keeps the existing calendars and labels.
     */
    private void setCurrentLocale(Locale locale) {
        if (!locale.equals(this.currentLocale)) {
            this.currentLocale = locale;
            // localizeCalendar keeps each instant but rebuilds the calendar for the locale; on the
            // first call all four are null and come back set to now.
            this.tempCalendar = localizeCalendar(this.tempCalendar, locale);
            this.minDate = localizeCalendar(this.minDate, locale);
            this.maxDate = localizeCalendar(this.maxDate, locale);
            this.currentDate = localizeCalendar(this.currentDate, locale);
            // 12 for a Gregorian calendar, giving month values 0 to 11.
            this.monthCount = this.tempCalendar.getActualMaximum(2) + 1;
            this.monthDisplayNames = new String[this.monthCount];
            Calendar monthCalendar = new GregorianCalendar();
            // Day 1 is fixed before the months are stepped so a day such as 31 cannot roll the
            // calendar forward; for example, day 31 with month index 1 would land in March.
            monthCalendar.set(5, 1);
            for (int i = 0; i < this.monthCount; i++) {
                monthCalendar.set(2, i);
                this.monthDisplayNames[i] = DateUtils.formatDateTime(this.pickerContext, monthCalendar.getTimeInMillis(), DATE_FORMAT_FLAGS);
            }
            this.dayDisplayNames = new String[31];
            String bestDateTimePattern = DateFormat.getBestDateTimePattern(locale, "d");
            Object clone = this.tempCalendar.clone();
            if (clone instanceof GregorianCalendar) {
                GregorianCalendar dayCalendar = (GregorianCalendar) clone;
                // January has 31 days, so days 1 to 31 can all be set without rolling over.
                dayCalendar.set(2, 0);
                int index = 0;
                while (index < 31) {
                    int day = index + 1;
                    dayCalendar.set(5, day);
                    this.dayDisplayNames[index] = DateFormat.format(bestDateTimePattern, dayCalendar).toString();
                    // Advances index to day, that is index + 1.
                    index = day;
                }
            }
        }
    }

    /**
     * setMaxDate and setMinDate store the bound, pull currentDate inside it if needed, then
     * refresh ranges and labels; tempCalendar is overwritten as a side effect.
     */
    private void setMaxDate(long millis) {
        this.tempCalendar.setTimeInMillis(millis);
        this.maxDate.setTimeInMillis(millis);
        if (this.currentDate.after(this.maxDate)) {
            this.currentDate.setTimeInMillis(this.maxDate.getTimeInMillis());
        }
        refreshPickers();
    }

    private void setMinDate(long millis) {
        this.tempCalendar.setTimeInMillis(millis);
        this.minDate.setTimeInMillis(millis);
        if (this.currentDate.before(this.minDate)) {
            this.currentDate.setTimeInMillis(this.minDate.getTimeInMillis());
        }
        refreshPickers();
    }

    /**
     * Only a real change triggers the refresh and the notification. setCurrentDate clamps the date
     * before the listener sees it, and a month outside 0..11 is normalized by the lenient
     * calendar.
     */
    public void setDate(int year, int month, int day) {
        if (isDifferentDate(year, day, month)) {
            setCurrentDate(year, month, day);
            refreshPickers();
            notifyDateChanged();
        }
    }

    /**
     * minMonth is one-based, with 0 read as January; minYear is raised to at least 1 and maxYear
     * is capped at 5000. Example: (1990, 2030, 3, 15) sets minDate to 15 March 1990 (month index
     * 2) and maxDate to 31 December 2030.
     */
    public void setMinDateFromFields(int minYear, int maxYear, int minMonth, int minDay) {
        int max = Math.max(minYear, 1);
        this.tempCalendar.clear();
        GregorianCalendar gregorianCalendar = this.tempCalendar;
        int monthIndex = 0;
        if (minMonth != 0) {
            monthIndex = minMonth - 1;
        }
        gregorianCalendar.set(max, monthIndex, minDay);
        setMinDate(this.tempCalendar.getTimeInMillis());
        this.tempCalendar.clear();
        // The maximum is 31 December of the capped max year.
        this.tempCalendar.set(Math.min(maxYear, 5000), 11, 31);
        setMaxDate(this.tempCalendar.getTimeInMillis());
    }

    /**
     * Turns a day-wheel move into a day offset on tempCalendar. With maxDay 31: 31→1 adds 1 when
     * wrapping (into the next month) or -30 when not (day 1 of the same month). 1→31 adds -1
     * (previous month's last day) when wrapping or +30 when not. 10→14 adds 4.
     */
    public final void adjustDayOfMonth(int oldDay, int newDay, int maxDay) {
        if (oldDay == maxDay && newDay == 1) {
            this.tempCalendar.add(5, !this.wrapSelector ? 1 - maxDay : 1);
        } else if (oldDay == 1 && newDay == maxDay) {
            this.tempCalendar.add(5, this.wrapSelector ? -1 : maxDay - 1);
        } else {
            this.tempCalendar.add(5, newDay - oldDay);
        }
    }

    /**
     * Same scheme for months on tempCalendar: 11→0 adds one month (January of the next year) when
     * wrapping or -11 when not; 0→11 adds -1 or +11; 3→5 adds 2. Calendar month addition pins the
     * day to the month's length, so 31 January plus one month gives the last day of February.
     */
    public final void adjustMonth(int oldMonth, int newMonth) {
        this.fallbackMonth = this.wrapSelector ? this.fallbackMonth : newMonth;
        if (oldMonth == 11 && newMonth == 0) {
            this.tempCalendar.add(2, this.wrapSelector ? 1 : -11);
        } else if (oldMonth == 0 && newMonth == 11) {
            this.tempCalendar.add(2, this.wrapSelector ? -1 : 11);
        } else {
            this.tempCalendar.add(2, newMonth - oldMonth);
        }
    }

    /**
     * Copies the view's frame shifted right by offset; top and bottom are unchanged.
     */
    public void setBoundsWithOffset(Rect rect, View view, int offset) {
        rect.set(view.getLeft() + offset, view.getTop(), view.getRight() + offset, view.getBottom());
    }

    /**
     * Recomputes wheel ranges and labels, schedules a redraw of all three wheels with
     * postInvalidate, then refreshes the content descriptions.
     */
    public final void refreshPickers() {
        updateSpinners();
        this.yearPicker.postInvalidate();
        this.monthPicker.postInvalidate();
        this.dayPicker.postInvalidate();
        updateContentDescriptions();
    }

    /**
     * Three range cases by currentDate: in minDate's year and month, in maxDate's year and month,
     * or anywhere else. When min and max share a month, the minimum case wins.
     */
    public final void updateSpinners() {
        int year = this.currentDate.get(1);
        int month = this.currentDate.get(2);
        int day = this.currentDate.get(5);
        if (year == this.minDate.get(1) && month == this.minDate.get(2)) {
            updateSpinnersForMinMonth(day);
        } else if (year == this.maxDate.get(1) && month == this.maxDate.get(2)) {
            updateSpinnersForMaxMonth(day);
        } else {
            updateSpinnersFullRange();
        }
        // Labels are sliced to the final range. Months are zero-based, so indices min..max are
        // copied; days are one-based, so indices min-1..max-1. Example: day range 1..30 copies
        // dayDisplayNames[0..29].
        int minValue = this.monthPicker.getMinValue();
        this.monthPicker.setDisplayedValues(Arrays.copyOfRange(this.monthDisplayNames, minValue, this.monthPicker.getMaxValue() + 1));
        this.dayPicker.setDisplayedValues(Arrays.copyOfRange(this.dayDisplayNames, this.dayPicker.getMinValue() - 1, this.dayPicker.getMaxValue()));
        this.yearPicker.setDisplayedValues(null);
        // The year wheel shows plain numbers from minDate's year to maxDate's year and does not
        // wrap.
        this.yearPicker.setMinValue(this.minDate.get(1));
        this.yearPicker.setMaxValue(this.maxDate.get(1));
        this.yearPicker.setWrapSelectorWheel(false);
        int currentYear = this.currentDate.get(1);
        int currentMonth = this.currentDate.get(2);
        int currentDay = this.currentDate.get(5);
        this.yearPicker.setValue(currentYear);
        this.monthPicker.setValue(currentMonth);
        this.dayPicker.setValue(currentDay);
        LogC.info(TAG, "updateSpinnersAll year != mMaxDate", false);
    }

    /**
     * Used when currentDate is in maxDate's month: months run from the first month to the current
     * one. Days keep the month's full range but stop wrapping once the selected day equals
     * maxDate's day.
     */
    public final void updateSpinnersForMaxMonth(int day) {
        this.dayPicker.setDisplayedValues(null);
        int actualMinimum = this.currentDate.getActualMinimum(5);
        int actualMaximum = this.currentDate.getActualMaximum(5);
        this.dayPicker.setMinValue(actualMinimum);
        this.dayPicker.setMaxValue(actualMaximum);
        if (day == this.maxDate.get(5)) {
            this.dayPicker.setWrapSelectorWheel(false);
        } else {
            this.dayPicker.setWrapSelectorWheel(true);
        }
        this.monthPicker.setDisplayedValues(null);
        this.monthPicker.setMinValue(this.currentDate.getActualMinimum(2));
        this.monthPicker.setMaxValue(this.currentDate.get(2));
        this.monthPicker.setWrapSelectorWheel(false);
    }

    /**
     * Mirror case for minDate's month: months run from the current one to the last, days run from
     * 1 to the month's length, and day wrapping is off when the day equals minDate's day.
     */
    public final void updateSpinnersForMinMonth(int day) {
        this.dayPicker.setDisplayedValues(null);
        this.dayPicker.setMinValue(1);
        this.dayPicker.setMaxValue(this.currentDate.getActualMaximum(5));
        if (day == this.minDate.get(5)) {
            this.dayPicker.setWrapSelectorWheel(false);
        } else {
            this.dayPicker.setWrapSelectorWheel(true);
        }
        this.monthPicker.setDisplayedValues(null);
        this.monthPicker.setMinValue(this.currentDate.get(2));
        this.monthPicker.setMaxValue(this.currentDate.getActualMaximum(2));
        this.monthPicker.setWrapSelectorWheel(false);
    }

    /**
     * Full range: days from 1 to the month's length and all twelve months, both wrapping.
     */
    public final void updateSpinnersFullRange() {
        this.dayPicker.setDisplayedValues(null);
        this.dayPicker.setMinValue(1);
        this.dayPicker.setMaxValue(this.currentDate.getActualMaximum(5));
        this.dayPicker.setWrapSelectorWheel(true);
        this.monthPicker.setDisplayedValues(null);
        this.monthPicker.setMinValue(0);
        this.monthPicker.setMaxValue(11);
        this.monthPicker.setWrapSelectorWheel(true);
    }

    /**
     * Spans 1 January of minYear to 31 December of maxYear, with minYear raised to 1 and maxYear
     * capped at 5000; for example (0, 6000) gives years 1 to 5000.
     */
    public void setYearRange(int minYear, int maxYear) {
        if (minYear < 1) {
            minYear = 1;
        }
        this.tempCalendar.clear();
        this.tempCalendar.set(minYear, 0, 1);
        setMinDate(this.tempCalendar.getTimeInMillis());
        this.tempCalendar.clear();
        if (maxYear > 5000) {
            maxYear = 5000;
        }
        this.tempCalendar.set(maxYear, 11, 31);
        setMaxDate(this.tempCalendar.getTimeInMillis());
    }

    /**
     * Starts from currentDate and applies the wheel change to tempCalendar; the listener then
     * copies tempCalendar back into currentDate. A year change sets the year directly and keeps
     * month and day, and any other picker throws IllegalArgumentException.
     */
    public final void onPickerValueChanged(AdvancedNumberPicker advancedNumberPicker, int oldValue, int newValue) {
        this.tempCalendar.setTimeInMillis(this.currentDate.getTimeInMillis());
        if (advancedNumberPicker == this.dayPicker) {
            adjustDayOfMonth(oldValue, newValue, this.tempCalendar.getActualMaximum(5));
        } else if (advancedNumberPicker == this.monthPicker) {
            adjustMonth(oldValue, newValue);
        } else if (advancedNumberPicker == this.yearPicker) {
            this.monthPicker.setYearIsMax(false);
            this.dayPicker.setYearIsMax(false);
            this.tempCalendar.set(1, newValue);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        onPopulateAccessibilityEvent(accessibilityEvent);
        return true;
    }

    @Override // android.view.ViewGroup, android.view.View
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> sparseArray) {
        // Restores only this container's own saved state; the saved states of the child wheels are
        // not dispatched.
        dispatchThawSelfOnly(sparseArray);
    }

    public int getDayOfMonth() {
        return this.useCurrentValues ? this.currentDate.get(5) : this.fallbackDay;
    }

    public int getMaxYearLimit() {
        return this.maxYearLimit;
    }

    /**
     * Zero-based month, 0 for January.
     */
    public int getMonth() {
        return this.useCurrentValues ? this.currentDate.get(2) : this.fallbackMonth;
    }

    public int getYear() {
        return this.currentDate.get(1);
    }

    @Override // android.view.View
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns a new calendar for the locale at the same instant, or at the current time when the
     * input is null; the input object is not modified.
     */
    public final GregorianCalendar localizeCalendar(GregorianCalendar gregorianCalendar, Locale locale) {
        if (gregorianCalendar == null) {
            return new GregorianCalendar(locale);
        }
        long timeInMillis = gregorianCalendar.getTimeInMillis();
        GregorianCalendar localized = new GregorianCalendar(locale);
        localized.setTimeInMillis(timeInMillis);
        return localized;
    }

    /**
     * Twelve labels from string resources named transportation_month1 to transportation_month12,
     * so index 0 holds month 1; this matches the zero-based getMonth used in
     * updateContentDescriptions.
     */
    public final List<String> loadMonthLabels(Context context) {
        ArrayList labels = new ArrayList();
        for (int i = 1; i <= 12; i++) {
            labels.add(this.pickerContext.getResources().getString(ResourceUtil.getStringId(context, "transportation_month" + i)));
        }
        return labels;
    }

    /**
     * Treated as landscape when orientation is 2; the flag goes to each wheel's
     * updateSelectorItemCount.
     */
    public void updateOrientation() {
        updateLayoutParams();
        boolean isLandscape = true;
        if (getResources().getConfiguration().orientation != 2) {
            isLandscape = false;
        }
        this.dayPicker.updateSelectorItemCount(isLandscape);
        this.monthPicker.updateSelectorItemCount(isLandscape);
        this.yearPicker.updateSelectorItemCount(isLandscape);
    }

    /**
     * Sets the clamped date and refreshes, then stores the listener; the listener is not called
     * here, and null is accepted.
     */
    public final void init(int year, int month, int day, OnDateChangedListener onDateChangedListener) {
        this.monthPicker.setYearIsMax(false);
        this.dayPicker.setYearIsMax(false);
        setCurrentDate(year, month, day);
        refreshPickers();
        this.dateChangedListener = onDateChangedListener;
    }

    public final void setDefaultRange() {
        this.tempCalendar.clear();
        this.tempCalendar.set(1, 0, 1);
        setMinDate(this.tempCalendar.getTimeInMillis());
        this.tempCalendar.clear();
        this.tempCalendar.set(5000, 11, 31);
        setMaxDate(this.tempCalendar.getTimeInMillis());
    }

    /**
     * Sets the current time, then the default range (which may clamp it), then calls init with the
     * date's own fields and no listener.
     */
    public final void initCurrentDate() {
        this.currentDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
        setDefaultRange();
        this.monthPicker.setYearIsMax(false);
        this.dayPicker.setYearIsMax(false);
        init(this.currentDate.get(1), this.currentDate.get(2), this.currentDate.get(5), null);
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rebuilds the calendars and label arrays only when the configuration locale differs from
        // the current one.
        setCurrentLocale(configuration.locale);
    }

    @Override // android.view.View
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        // Wheel scrolling is handled here only when isOnSecondaryDisplay is true; otherwise the
        // event goes straight to the superclass.
        if (!isOnSecondaryDisplay(this.pickerContext)) {
            return super.onGenericMotionEvent(motionEvent);
        }
        // A mouse wheel scroll over one of the pickers shifts that field of the date
        if (motionEvent.getAction() == 8) {
            // updateLayoutParams gives the wheel container this left margin, so each wheel's
            // bounds are shifted by it before hit-testing.
            int offset = (int) this.pickerContext.getResources().getDimension(R.dimen.hwdatepicker_marginleft);
            setBoundsWithOffset(this.yearBoundsRect, this.yearPicker, offset);
            setBoundsWithOffset(this.monthBoundsRect, this.monthPicker, offset);
            setBoundsWithOffset(this.dayBoundsRect, this.dayPicker, offset);
            int year = this.currentDate.get(1);
            int month = this.currentDate.get(2);
            int day = this.currentDate.get(5);
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // The axis value is negated, added, then truncated. Over the month wheel with month 5,
            // an axis value of 1.0 gives 4, and 0.5 gives (int)4.5 = 4. Results outside the valid
            // range, such as month -1, are normalized by the lenient calendar and clamped in
            // setDate.
            float axisValue = -motionEvent.getAxisValue(9);
            if (this.yearBoundsRect.contains(x, y)) {
                year = (int) (((float) year) + axisValue);
            } else if (this.monthBoundsRect.contains(x, y)) {
                month = (int) (((float) month) + axisValue);
            } else if (!this.dayBoundsRect.contains(x, y)) {
                return super.onGenericMotionEvent(motionEvent);
            } else {
                day = (int) (((float) day) + axisValue);
            }
            setDate(year, month, day);
        }
        return super.onGenericMotionEvent(motionEvent);
    }

    @Override // android.view.View, android.view.ViewGroup
    public void onPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onPopulateAccessibilityEvent(accessibilityEvent);
        // Adds currentDate formatted by DateUtils with flags 20.
        accessibilityEvent.getText().add(DateUtils.formatDateTime(this.pickerContext, this.currentDate.getTimeInMillis(), 20));
    }

    public final void inflateLayout(Context context) {
        // Month labels are loaded before inflation; the layout is inflated into this view only
        // when the service is a LayoutInflater.
        this.monthLabels = loadMonthLabels(context);
        Object systemService = context.getSystemService("layout_inflater");
        if (systemService instanceof LayoutInflater) {
            ((LayoutInflater) systemService).inflate(R.layout.driver_datepicker, this, true);
        }
    }

    public final void findPickers() {
        this.outerLayout = (LinearLayout) findViewById(R.id.pickersLayout);
        this.pickerContainer = (LinearLayout) findViewById(R.id.pickers);
        this.dayPicker = (AdvancedNumberPicker) findViewById(R.id.day);
        this.monthPicker = (AdvancedNumberPicker) findViewById(R.id.month);
        // The initial month range and names come from setCurrentLocale, which must have run first.
        this.monthPicker.setMinValue(0);
        this.monthPicker.setMaxValue(this.monthCount - 1);
        this.monthPicker.setDisplayedValues(this.monthDisplayNames);
        this.yearPicker = (AdvancedNumberPicker) findViewById(R.id.year);
        setAccessibilityDelegates();
    }

    public boolean isOnSecondaryDisplay(Context context) {
        // True when the context's default display exists and has an id other than 0 and -1.
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        return defaultDisplay != null && defaultDisplay.getDisplayId() != 0 && defaultDisplay.getDisplayId() != -1;
    }

    /**
     * Parameters come in year, day, month order; returns true if any field differs from
     * currentDate.
     */
    public final boolean isDifferentDate(int year, int day, int month) {
        return this.currentDate.get(1) != year || this.currentDate.get(2) != month || this.currentDate.get(5) != day;
    }

    @Override // android.view.ViewGroup, android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        this.dayPicker.setCanScroll(enabled);
        this.monthPicker.setCanScroll(enabled);
        this.yearPicker.setCanScroll(enabled);
    }

    public final void notifyDateChanged() {
        // Sends an accessibility event of type 4, then calls the listener, if set, with the
        // getters' values and the live currentDate.
        sendAccessibilityEvent(4);
        OnDateChangedListener onDateChangedListener = this.dateChangedListener;
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth(), this.currentDate);
        }
    }

    /**
     * Clears the container and re-adds the wheels in pattern order. Each character from HwICU.c
     * for the best 'yyyyMMMdd' pattern adds the month wheel for M, the day wheel for d and the
     * year wheel for y; any other character is only logged.
     */
    public final void reorderSpinners() {
        this.pickerContainer.removeAllViews();
        for (char c : HwICU.c(DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMdd"))) {
            if (c == 'M') {
                this.pickerContainer.addView(this.monthPicker);
            } else if (c != 'd') {
                if (c != 'y') {
                    LogC.info(TAG, "reorderSpinners default", false);
                } else {
                    this.pickerContainer.addView(this.yearPicker);
                }
            } else {
                this.pickerContainer.addView(this.dayPicker);
            }
        }
    }

    /**
     * Sets the fields, then clamps: a date before minDate becomes minDate's instant, and one after
     * maxDate becomes maxDate's. Example: with a minimum of 15 March 1990, a request for 1 January
     * 1990 yields 15 March 1990.
     */
    public final void setCurrentDate(int year, int month, int day) {
        this.currentDate.set(year, month, day);
        if (this.currentDate.before(this.minDate)) {
            this.currentDate.setTimeInMillis(this.minDate.getTimeInMillis());
        } else if (this.currentDate.after(this.maxDate)) {
            this.currentDate.setTimeInMillis(this.maxDate.getTimeInMillis());
        } else {
            LogC.info(TAG, "setCurrentDate normal date", false);
        }
    }

    public final void setupListeners() {
        // One listener serves all three wheels, so onPickerValueChanged tells them apart by
        // identity.
        AdvancedNumberPicker.OnValueChangeListener listener = new AdvancedNumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(AdvancedNumberPicker advancedNumberPicker, int oldValue, int newValue) {
                // The order matters. The date is computed in tempCalendar and copied back with
                // clamping. Ranges and labels are then rebuilt, which also sets the wheels to the
                // clamped values. Finally the listener is notified and the changed wheel's new
                // description is announced.
                DatePicker.this.onPickerValueChanged(advancedNumberPicker, oldValue, newValue);
                DatePicker datePicker = DatePicker.this;
                DatePicker.updateCurrentDate(datePicker, DatePicker.getTempCalendar(datePicker).get(1), DatePicker.getTempCalendar(DatePicker.this).get(2), DatePicker.getTempCalendar(DatePicker.this).get(5));
                DatePicker.refreshPickerState(DatePicker.this);
                DatePicker.notifyListener(DatePicker.this);
                TalkBackUtils.announceForAccessibility(String.valueOf(advancedNumberPicker.getContentDescription()));
            }

            @Override
            public void onAnnounceSelection() {
                StringBuffer stringBuffer = new StringBuffer();
                // Announcement order is year, month, day with no separators when HwLanguageUtils.b
                // is true; otherwise it is month and day, a comma, then year.
                if (HwLanguageUtils.b(DatePicker.getPickerContext(DatePicker.this))) {
                    stringBuffer.append(DatePicker.getYearPicker(DatePicker.this).getContentDescription());
                    stringBuffer.append(DatePicker.getMonthPicker(DatePicker.this).getContentDescription());
                    stringBuffer.append(DatePicker.getDayPicker(DatePicker.this).getContentDescription());
                } else {
                    stringBuffer.append(DatePicker.getMonthPicker(DatePicker.this).getContentDescription());
                    stringBuffer.append(DatePicker.getDayPicker(DatePicker.this).getContentDescription());
                    stringBuffer.append(",");
                    stringBuffer.append(DatePicker.getYearPicker(DatePicker.this).getContentDescription());
                }
                TalkBackUtils.announceForAccessibility(stringBuffer.toString());
            }
        };
        this.dayPicker.setOnValueChangedListener(listener);
        this.monthPicker.setOnValueChangedListener(listener);
        this.yearPicker.setOnValueChangedListener(listener);
    }

    /**
     * Static pass-throughs that let the anonymous listener reach this instance's state and
     * methods.
     */
    public static GregorianCalendar getTempCalendar(DatePicker datePicker) {
        return datePicker.tempCalendar;
    }

    public static void updateCurrentDate(DatePicker datePicker, int year, int month, int day) {
        datePicker.setCurrentDate(year, month, day);
    }

    public static void refreshPickerState(DatePicker datePicker) {
        datePicker.refreshPickers();
    }

    public static void notifyListener(DatePicker datePicker) {
        datePicker.notifyDateChanged();
    }

    public static Context getPickerContext(DatePicker datePicker) {
        return datePicker.pickerContext;
    }

    public static AdvancedNumberPicker getDayPicker(DatePicker datePicker) {
        return datePicker.dayPicker;
    }

    public static AdvancedNumberPicker getMonthPicker(DatePicker datePicker) {
        return datePicker.monthPicker;
    }

    public static AdvancedNumberPicker getYearPicker(DatePicker datePicker) {
        return datePicker.yearPicker;
    }

    /**
     * Forwards to onPickerValueChanged.
     */
    public static void applyPickerChange(DatePicker datePicker, AdvancedNumberPicker advancedNumberPicker, int oldValue, int newValue) {
        datePicker.onPickerValueChanged(advancedNumberPicker, oldValue, newValue);
    }

    public final void updateContentDescriptions() {
        // When HwLanguageUtils.b is true, the day reads as its number plus day_view, the year as
        // year_view_title plus year_view, and the month as its one-based number followed by 月.
        // Otherwise the day is the bare number, the year is the formatted title and the month is
        // its label from monthLabels.
        if (HwLanguageUtils.b(this.pickerContext)) {
            StringBuilder dayDescription = new StringBuilder(10);
            dayDescription.append(getDayOfMonth());
            dayDescription.append(getResources().getString(R.string.day_view));
            this.dayPicker.setContentDescription(dayDescription);
            StringBuilder yearDescription = new StringBuilder(10);
            yearDescription.append(getContext().getString(R.string.year_view_title, String.valueOf(getYear())));
            yearDescription.append(getResources().getString(R.string.year_view));
            this.yearPicker.setContentDescription(yearDescription);
            this.monthPicker.setContentDescription((getMonth() + 1) + "月");
            return;
        }
        this.dayPicker.setContentDescription(String.valueOf(getDayOfMonth()));
        this.yearPicker.setContentDescription(getContext().getString(R.string.year_view_title, String.valueOf(getYear())));
        this.monthPicker.setContentDescription(this.monthLabels.get(getMonth()));
    }

    public final void updateLayoutParams() {
        Resources resources = this.pickerContext.getResources();
        boolean isLandscape = true;
        if (2 != resources.getConfiguration().orientation) {
            isLandscape = false;
        }
        // The landscape height is used when HwUtils.g is true or the orientation is landscape.
        int spinnerHeight = (int) ((HwUtils.g(this.pickerContext) || isLandscape) ? resources.getDimension(R.dimen.hwdatepicker_spinner_height_land) : resources.getDimension(R.dimen.hwdatepicker_spinner_height));
        LinearLayout.LayoutParams outerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        outerParams.setMargins(0, 0, 0, 0);
        this.outerLayout.setLayoutParams(outerParams);
        int marginLeft = (int) resources.getDimension(R.dimen.hwdatepicker_marginleft);
        int marginTop = (int) resources.getDimension(R.dimen.hwdatepicker_margintop);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and right margins both equal marginLeft; onGenericMotionEvent relies on this
        // offset for its hit tests.
        containerParams.setMargins(marginLeft, marginTop, marginLeft, marginTop);
        this.pickerContainer.setLayoutParams(containerParams);
        // Width 0 with weights 3, 2 and 2 splits the container 3:2:2, so the year wheel gets 3/7
        // of it. The month and day wheels share one params object.
        LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(0, spinnerHeight);
        yearParams.weight = 3.0f;
        LinearLayout.LayoutParams monthDayParams = new LinearLayout.LayoutParams(0, spinnerHeight);
        monthDayParams.weight = 2.0f;
        this.yearPicker.setLayoutParams(yearParams);
        this.monthPicker.setLayoutParams(monthDayParams);
        this.dayPicker.setLayoutParams(monthDayParams);
        // Ranges and labels are refreshed after the layout changes.
        refreshPickers();
    }

    /**
     * All three wheels share the one delegate.
     */
    public final void setAccessibilityDelegates() {
        this.dayPicker.setAccessibilityDelegate(this.accessibilityDelegate);
        this.monthPicker.setAccessibilityDelegate(this.accessibilityDelegate);
        this.yearPicker.setAccessibilityDelegate(this.accessibilityDelegate);
    }
}
