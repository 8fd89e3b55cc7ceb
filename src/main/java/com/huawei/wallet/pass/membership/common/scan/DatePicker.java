/*
 * A year, month and day wheel picker built from three AdvancedNumberPicker children in a
 * LinearLayout; the selected date lives in currentDateCalendar and is held between minDateCalendar
 * and maxDateCalendar. The constructor's order matters: locale setup creates the calendars and the
 * month and day label tables, then the layout is inflated and bound, listeners are attached,
 * today's date and the default year 1 to 5000 range are applied, wheels are reordered by the
 * locale's date pattern and layout parameters are set. When a wheel moves, the shared listener
 * copies the current date into workingCalendar, applies the step with wrap rules, clamps it into
 * range, rebuilds every wheel's range and labels, notifies the OnDateChangedListener and announces
 * the change. Mouse scrolling on an external display and updateDate take the same clamp, refresh
 * and notify path, but only when the requested date differs from the current one.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import com.huawei.uikit.hwadvancednumberpicker.utils.HwLanguageUtils;
import com.huawei.uikit.hwdateandtimepicker.utils.HwUtils;
import com.huawei.uikit.hwdatepicker.utils.HwICU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.scan.AdvancedNumberPicker;
import com.huawei.wallet.util.TalkBackUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择控件，包含年、月、日三个选择器
 *
 */
public class DatePicker extends LinearLayout {

    public static final int MIN_YEAR = 1990;

    /**
     * Added to the device's current year when maxYear is initialised, so a current year Y gives a
     * limit of Y + 30.
     */
    public static final int MAX_YEAR_FORWARD_OFFSET = 30;

    public static final String TAG = "DatePicker";

    public Locale locale;

    /**
     * English abbreviations indexed by 0-based Calendar month; inflateLayout assigns this array to
     * monthLabels, which feeds the month wheel's content description outside the branch where
     * HwLanguageUtils.b is true.
     */
    public static final String[] SHORT_MONTH_NAMES = {

            "Jan.", "Feb.", "Mar.", "Apr.", "May.", "Jun.",

            "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."

    };

    public static final int MAX_MONTH_INDEX = 11;

    public static final int MAX_YEAR = 5000;

    public static final int MIN_DAY = 1;

    public static final int MAX_DAY = 31;

    public static final int FIRST_DAY = 1;

    /**
     * Combined flags make DateUtils.formatDateTime output only the abbreviated month name, with
     * year and day removed; setCurrentLocale uses them to build one label per month.
     */
    public static final int DATE_FORMAT_FLAGS = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH |

            DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NO_MONTH_DAY;

    /**
     * Field initialisers run after the LinearLayout super constructor, so getContext() here
     * already returns the context passed to the constructor.
     */
    public Context hostContext = getContext();

    /**
     * Filled by the constructor in the order day, month, year.
     */
    public List<AdvancedNumberPicker> pickerList = new ArrayList<>(10);

    public AdvancedNumberPicker yearPicker;

    public AdvancedNumberPicker monthPicker;

    public AdvancedNumberPicker dayPicker;

    public LinearLayout pickersLayout;

    public LinearLayout pickersContainer;

    public OnDateChangedListener dateChangedListener;

    /**
     * These three rects are reused on every mouse scroll event to hold each wheel's hit-test
     * bounds, so no objects are allocated per event.
     */
    public Rect yearRect = new Rect();

    public Rect monthRect = new Rect();

    public Rect dayRect = new Rect();

    /**
     * Month labels indexed by 0-based month; updateSpinners slices this array to match the month
     * wheel's current min and max.
     */
    public String[] monthNames;

    /**
     * Day labels for days 1 to 31 stored at index day - 1, formatted with the locale's best
     * pattern for a bare day number.
     */
    public String[] dayNames;

    public String[] monthLabels;

    public int monthCount;

    /**
     * Returned by getMonth instead of the calendar month when useCalendarValues is false;
     * adjustMonthValue overwrites it with the new wheel value only when wrapEnabled is false.
     */
    public int savedMonth = 0;

    public int savedDay = 0;

    /**
     * Scratch calendar: onPickerChanged loads the current date into it and applies a step, and the
     * range setters use it to build bound timestamps, so its value between calls carries no
     * meaning.
     */
    public GregorianCalendar workingCalendar;

    public GregorianCalendar minDateCalendar;

    public GregorianCalendar maxDateCalendar;

    /**
     * The selected date; getYear, getMonth, getDayOfMonth, content descriptions and the listener
     * callback all read from this calendar.
     */
    public GregorianCalendar currentDateCalendar;

    public boolean enabled = true;

    /**
     * Chooses whether stepping a wheel past its last value carries into the neighbouring month or
     * year (true) or stays within the same month or year (false); see adjustDayValue and
     * adjustMonthValue.
     */
    public boolean wrapEnabled = true;

    public boolean useCalendarValues = true;

    // 当前年份往后30年
    public int maxYear = Calendar.getInstance().get(Calendar.YEAR) + MAX_YEAR_FORWARD_OFFSET;

    /**

     * 判断是否外接显示模式 * @param context context * @return true是外接显示模式， false不属于外接显示

     */

    public static boolean isOnExternalDisplay(Context context) {

        // Returns true when the window manager's default display has an id that is neither
        // Display.DEFAULT_DISPLAY nor Display.INVALID_DISPLAY; a null display counts as not
        // external.
        boolean isOnExternalDisplay = false;

        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = mWindowManager.getDefaultDisplay();

        if (display != null && display.getDisplayId() != Display.DEFAULT_DISPLAY

                && display.getDisplayId() != Display.INVALID_DISPLAY) {

            isOnExternalDisplay = true;

        }

        return isOnExternalDisplay;

    }

    private void setCurrentLocale(Locale locale) {

        // Does nothing when the locale is unchanged; on the first call this.locale is still null,
        // so the tables are always built during construction.
        if (!locale.equals(this.locale)) {

            this.locale = locale;

            // Each calendar is replaced by a new instance at the same instant, so any reference to
            // the old currentDateCalendar handed out earlier, for example to a listener, stops
            // tracking the picker.
            workingCalendar = convertCalendarLocale(workingCalendar, locale);

            minDateCalendar = convertCalendarLocale(minDateCalendar, locale);

            maxDateCalendar = convertCalendarLocale(maxDateCalendar, locale);

            currentDateCalendar = convertCalendarLocale(currentDateCalendar, locale);

            // Actual maximum of the 0-based MONTH field plus one; for a Gregorian calendar this
            // gives 12.
            monthCount = workingCalendar.getActualMaximum(Calendar.MONTH) + 1;

            monthNames = new String[monthCount];

            Calendar monthCalendar = new GregorianCalendar();

            // The day is set to the 1st before the month changes, so that on the 31st, moving to a
            // shorter month does not roll forward into the next month and produce a duplicate
            // label.
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

            for (int index = 0; index < monthCount; index++) {

                monthCalendar.set(Calendar.MONTH, index);

                monthNames[index] =

                        DateUtils.formatDateTime(hostContext, monthCalendar.getTimeInMillis(), DATE_FORMAT_FLAGS);

            }

            dayNames = new String[MAX_DAY];

            String dayPattern = DateFormat.getBestDateTimePattern(locale, "d");

            Calendar tempDayCalendarTemp = (Calendar) workingCalendar.clone();

            if (tempDayCalendarTemp instanceof GregorianCalendar) {

                GregorianCalendar tempDayCalendar = (GregorianCalendar) tempDayCalendarTemp;

                // January is used because it has 31 days, so every day number from 1 to 31 formats
                // without rolling into February.
                tempDayCalendar.set(Calendar.MONTH, 0);

                for (int index = 0; index < MAX_DAY; index++) {

                    tempDayCalendar.set(Calendar.DAY_OF_MONTH, index + 1);

                    dayNames[index] = DateFormat.format(dayPattern, tempDayCalendar).toString();

                }

            }

        }

    }

    /**
     * Builds a fresh GregorianCalendar for the locale; when a calendar is given, its instant is
     * copied over, otherwise the new calendar holds the current time.
     */
    public final GregorianCalendar convertCalendarLocale(GregorianCalendar calendar, Locale locale) {

        GregorianCalendar resultCalendar;

        if (calendar == null) {

            resultCalendar = new GregorianCalendar(locale);

        } else {

            long timeInMillis = calendar.getTimeInMillis();

            resultCalendar = new GregorianCalendar(locale);

            resultCalendar.setTimeInMillis(timeInMillis);

        }

        return resultCalendar;

    }

    /**

     * 根据屏幕方向更新布局

     */

    public void updateOrientationLayout() {

        // Recomputes sizes first, which also refreshes the wheels, then tells each wheel whether
        // the device is in landscape so it can change how many rows it shows.
        updateLayoutParams();

        boolean isOrientationLandscape = Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation;

        dayPicker.updateSelectorItemCount(isOrientationLandscape);

        monthPicker.updateSelectorItemCount(isOrientationLandscape);

        yearPicker.updateSelectorItemCount(isOrientationLandscape);

    }

    /**

     * 初始化

     */

    public final void initialize(int cal_year, int cal_month, int day, OnDateChangedListener onDateChangedListener) {

        // The listener is stored last, and neither clampAndSetDate nor refreshPickers calls it, so
        // initialisation never fires a date-changed callback.
        monthPicker.setYearIsMax(false);

        dayPicker.setYearIsMax(false);

        clampAndSetDate(cal_year, cal_month, day);

        refreshPickers();

        dateChangedListener = onDateChangedListener;

    }

    public final void onPickerChanged(AdvancedNumberPicker advancedNumberPicker, int oldValue, int newValue) {

        // Starts from the selected date on every change, so the step is always applied to
        // currentDateCalendar's value, whatever workingCalendar held before.
        workingCalendar.setTimeInMillis(currentDateCalendar.getTimeInMillis());

        if (advancedNumberPicker == dayPicker) {

            // The month length comes from the date before the change, which is the month the day
            // wheel was showing.
            int maxDayOfMonth = workingCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            adjustDayValue(oldValue, newValue, maxDayOfMonth);

        } else if (advancedNumberPicker == monthPicker) {

            adjustMonthValue(oldValue, newValue);

        } else {

            // Only the three bound wheels are accepted; any other picker throws.
            if (advancedNumberPicker != yearPicker) {

                throw new IllegalArgumentException();

            }

            monthPicker.setYearIsMax(false);

            dayPicker.setYearIsMax(false);

            // Unlike add, set does not pin the day, so under the default lenient calendar the 29th
            // of February moved to a non-leap year normalises to the 1st of March.
            workingCalendar.set(Calendar.YEAR, newValue);

        }

    }

    public final void adjustDayValue(int oldValue, int newValue, int maxDayOfMonth) {

        // A jump from the last day to day 1 means the wheel wrapped forward; for a 31-day month
        // wrapEnabled adds 1 to reach the next month's 1st, otherwise it adds 1 - 31 = -30 to
        // return to the 1st of the same month.
        if (oldValue == maxDayOfMonth && newValue == FIRST_DAY) {

            int offset1 = wrapEnabled ? 1 : (1 - maxDayOfMonth);

            workingCalendar.add(Calendar.DAY_OF_MONTH, offset1);

        } else if (oldValue == FIRST_DAY && newValue == maxDayOfMonth) {

            // A wheel wrapping backward from day 1: with wrapEnabled it adds -1 to reach the
            // previous month's last day, otherwise it adds max - 1, for example 30, to reach the
            // same month's last day.
            int offset2 = wrapEnabled ? -1 : (maxDayOfMonth - 1);

            workingCalendar.add(Calendar.DAY_OF_MONTH, offset2);

        } else {

            // An ordinary step adds the difference; Calendar.add carries any overflow into the
            // neighbouring month.
            workingCalendar.add(Calendar.DAY_OF_MONTH, newValue - oldValue);

        }

    }

    public final void adjustMonthValue(int oldValue, int newValue) {

        savedMonth = wrapEnabled ? savedMonth : newValue;

        // Month indexes are 0 to 11; wrapping from 11 to 0 either adds 1 to reach January of the
        // next year or, without wrap, adds -11 to reach January of the same year.
        if (oldValue == MAX_MONTH_INDEX && newValue == 0) {

            int offset1 = wrapEnabled ? 1 : (0 - oldValue);

            workingCalendar.add(Calendar.MONTH, offset1);

        } else if (oldValue == 0 && newValue == MAX_MONTH_INDEX) {

            int newOffset = wrapEnabled ? -1 : MAX_MONTH_INDEX;

            workingCalendar.add(Calendar.MONTH, newOffset);

        } else {

            // Calendar.add on MONTH pins the day to the target month's length, so a step of 1 from
            // the 31st of January gives the last day of February.
            workingCalendar.add(Calendar.MONTH, newValue - oldValue);

        }

    }

    /**

     * 刷新三个pickers显示内容

     */

    public final void refreshPickers() {

        // Ranges and values are rebuilt first, so the redraw and the new content descriptions both
        // reflect the updated date.
        updateSpinners();

        yearPicker.postInvalidate();

        monthPicker.postInvalidate();

        dayPicker.postInvalidate();

        updateContentDescriptions();

    }

    public final void updateSpinners() {

        int calYear = currentDateCalendar.get(Calendar.YEAR);

        int calMonth = currentDateCalendar.get(Calendar.MONTH);

        int calDayOfMonth = currentDateCalendar.get(Calendar.DAY_OF_MONTH);

        int minYear = minDateCalendar.get(Calendar.YEAR);

        int minMonth = minDateCalendar.get(Calendar.MONTH);

        int maxYear = maxDateCalendar.get(Calendar.YEAR);

        int maxMonth = maxDateCalendar.get(Calendar.MONTH);

        // Chooses the range rules from the current year and month alone: matching the minimum's
        // year and month limits the month wheel from below, matching the maximum's limits it from
        // above, and any other case gets the full 0 to 11 months with wrapping.
        if (calYear == minYear && calMonth == minMonth) {

            configureDayRangeForMinDate(calDayOfMonth);

        } else if (calYear == maxYear && calMonth == maxMonth) {

            configureDayRangeForMaxDate(calDayOfMonth);

        } else {

            configureDefaultRanges();

        }

        // 将月份范围缩小为最大和最小之间

        int monthsDisplayedValuesIndex = monthPicker.getMinValue();

        // Labels are set only after the min and max change, so the array length equals the range
        // size; for months 3 to 11 this takes monthNames[3..11], nine labels.
        int monthsDisplayedValuesLastIndex = monthPicker.getMaxValue();

        String[] monthDays = Arrays.copyOfRange(monthNames, monthsDisplayedValuesIndex, monthsDisplayedValuesLastIndex + 1);

        monthPicker.setDisplayedValues(monthDays);

        // Day value v shows dayNames[v - 1]; a 1 to 30 range copies indexes 0 to 29, because the
        // end index of copyOfRange is exclusive.
        int dayDisplayedValuesIndex = dayPicker.getMinValue() - 1;

        int dayDisplayedValuesLastIndex = dayPicker.getMaxValue();

        String[] keepDays = Arrays.copyOfRange(dayNames, dayDisplayedValuesIndex, dayDisplayedValuesLastIndex);

        dayPicker.setDisplayedValues(keepDays);

        // The year wheel shows its raw numbers, so any labels are removed before its range
        // changes.
        yearPicker.setDisplayedValues(null);

        yearPicker.setMinValue(minDateCalendar.get(Calendar.YEAR));

        yearPicker.setMaxValue(maxDateCalendar.get(Calendar.YEAR));

        yearPicker.setWrapSelectorWheel(false);

        int currentNewYear = currentDateCalendar.get(Calendar.YEAR);

        int currentNewMonth = currentDateCalendar.get(Calendar.MONTH);

        int currentNewDayOfMonth = currentDateCalendar.get(Calendar.DAY_OF_MONTH);

        // Values are set after all ranges so each value falls inside its wheel's new limits.
        yearPicker.setValue(currentNewYear);

        monthPicker.setValue(currentNewMonth);

        dayPicker.setValue(currentNewDayOfMonth);

        LogC.infoWithFlag(TAG, "updateSpinnersAll year != mMaxDate", false);

    }

    public final void configureDayRangeForMaxDate(int calDayOfMonth) {

        // Labels are cleared before the range changes; updateSpinners sets the matching slice
        // afterwards.
        dayPicker.setDisplayedValues(null);

        // The day range still covers the full month rather than stopping at the maximum date's
        // day; clampAndSetDate pulls a later day back to the bound.
        int actualMinimum = currentDateCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);

        int actualMaximum = currentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        dayPicker.setMinValue(actualMinimum);

        dayPicker.setMaxValue(actualMaximum);

        // Wrapping is turned off only while the selected day equals the bound's day.
        if (calDayOfMonth == maxDateCalendar.get(Calendar.DAY_OF_MONTH)) {

            dayPicker.setWrapSelectorWheel(false);

        } else {

            dayPicker.setWrapSelectorWheel(true);

        }

        // 月份只显示到当前月

        monthPicker.setDisplayedValues(null);

        int monthActualMinimum = currentDateCalendar.getActualMinimum(Calendar.MONTH);

        // In this branch the current month equals the maximum's month, so the month wheel runs
        // from 0 up to it without wrapping.
        int monthActualMaximum = currentDateCalendar.get(Calendar.MONTH);

        monthPicker.setMinValue(monthActualMinimum);

        monthPicker.setMaxValue(monthActualMaximum);

        monthPicker.setWrapSelectorWheel(false);

    }

    public final void configureDayRangeForMinDate(int calDayOfMonth) {

        dayPicker.setDisplayedValues(null);

        int startDay = MIN_DAY;

        int endDay = currentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        dayPicker.setMinValue(startDay);

        dayPicker.setMaxValue(endDay);

        if (calDayOfMonth == minDateCalendar.get(Calendar.DAY_OF_MONTH)) {

            dayPicker.setWrapSelectorWheel(false);

        } else {

            dayPicker.setWrapSelectorWheel(true);

        }

        // 月份从当前月开始显示

        monthPicker.setDisplayedValues(null);

        // The month wheel starts at the current month, which here equals the minimum's month, and
        // runs to the year's last month without wrapping.
        monthPicker.setMinValue(currentDateCalendar.get(Calendar.MONTH));

        monthPicker.setMaxValue(currentDateCalendar.getActualMaximum(Calendar.MONTH));

        monthPicker.setWrapSelectorWheel(false);

    }

    public final void configureDefaultRanges() {

        dayPicker.setDisplayedValues(null);

        int defaultDayStart = MIN_DAY;

        int defaultDayEnd = currentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        dayPicker.setMinValue(defaultDayStart);

        dayPicker.setMaxValue(defaultDayEnd);

        // Away from either bound, both the day and month wheels wrap; onPickerChanged then detects
        // the wrap by its last-to-first or first-to-last value jump.
        dayPicker.setWrapSelectorWheel(true);

        int monthPickerMinValue = 0;

        monthPicker.setDisplayedValues(null);

        monthPicker.setMinValue(monthPickerMinValue);

        int monthPickerMaxValue = MAX_MONTH_INDEX;

        monthPicker.setMaxValue(monthPickerMaxValue);

        monthPicker.setWrapSelectorWheel(true);

    }

    public final void updateContentDescriptions() {

        // The two branches differ in format: when HwLanguageUtils.b is true, each description gets
        // a resource suffix and the month is written as its 1-based number followed by the month
        // literal, for example 0-based month 5 gives 6.
        if (HwLanguageUtils.b(hostContext)) {

            StringBuilder dayStringBuilder = new StringBuilder(10);

            dayStringBuilder.append(String.valueOf(getDayOfMonth()));

            dayStringBuilder.append(getResources().getString(R.string.day_view));

            dayPicker.setContentDescription(dayStringBuilder);

            StringBuilder yearStringBuilder = new StringBuilder(10);

            yearStringBuilder.append(getContext().getString(R.string.year_view_title, String.valueOf(getYear())));

            yearStringBuilder.append(getResources().getString(R.string.year_view));

            yearPicker.setContentDescription(yearStringBuilder);

            String monthFormat = "\u6708"; //中文月

            monthPicker.setContentDescription(String.valueOf(getMonth() + 1) + monthFormat);

        } else {

            // Otherwise the day is a bare number and the month description comes from monthLabels.
            dayPicker.setContentDescription(String.valueOf(getDayOfMonth()));

            yearPicker.setContentDescription(getContext().getString(R.string.year_view_title, String.valueOf(getYear())));

            // monthLabels is set from SHORT_MONTH_NAMES in inflateLayout and is indexed by the
            // current date calendar's 0-based month.
            monthPicker.setContentDescription(monthLabels[currentDateCalendar.get(Calendar.MONTH)]);

        }

    }

    public final void announceContentDescription(AdvancedNumberPicker picker) {

        // Announces the description of the wheel that changed; any picker that is neither day nor
        // month falls through to the year description.
        if (picker == dayPicker) {

            TalkBackUtils.announceForAccessibility(String.valueOf(dayPicker.getContentDescription()));

        } else if (picker == monthPicker) {

            TalkBackUtils.announceForAccessibility(String.valueOf(monthPicker.getContentDescription()));

        } else {

            TalkBackUtils.announceForAccessibility(String.valueOf(yearPicker.getContentDescription()));

        }

    }

    public void setYearRange(int minYear, int maxYear) {

        // Years below 1 are raised to 1, and years above MAX_YEAR are lowered to 5000 further
        // down.
        int normalizedMinYear = minYear < 1 ? 1 : minYear;

        // clear() zeroes every field, including the time of day, so each bound lands at midnight:
        // the minimum on the 1st of January and the maximum on the 31st of December.
        workingCalendar.clear();

        workingCalendar.set(normalizedMinYear, MIN_DAY - 1, MIN_DAY);

        // setMinDate and setMaxDate each pull the current date inside the new bound and refresh
        // the wheels, but neither notifies the listener.
        setMinDate(workingCalendar.getTimeInMillis());

        workingCalendar.clear();

        int normalizedMaxYear = maxYear > MAX_YEAR ? MAX_YEAR : maxYear;

        workingCalendar.set(normalizedMaxYear, MAX_MONTH_INDEX, MAX_DAY);

        setMaxDate(workingCalendar.getTimeInMillis());

    }

    @Override

    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        // The flag is kept here because isEnabled returns it instead of the superclass value, and
        // each wheel's scrolling follows it.
        this.enabled = enabled;

        dayPicker.setCanScroll(enabled);

        monthPicker.setCanScroll(enabled);

        yearPicker.setCanScroll(enabled);

    }

    @Override

    public boolean isEnabled() {

        return enabled;

    }

    /**

     * 加载布局

     */

    public final void inflateLayout(Context context) {

        // monthLabels points to the shared constant array itself rather than to a copy.
        String[] shortMonthNames = SHORT_MONTH_NAMES;

        this.monthLabels = shortMonthNames;

        Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflation happens only when the system service is a LayoutInflater; the views are
        // attached directly to this layout.
        if (systemService instanceof LayoutInflater) {

            LayoutInflater inflater = (LayoutInflater) systemService;

            inflater.inflate(R.layout.membership_datepicker, this, true);

        }

    }

    /**

     * 找到id，初始化

     */

    public final void bindViews() {

        // Must run after setCurrentLocale, since the month wheel's initial range 0 to monthCount -
        // 1 and its labels come from that step.
        pickersLayout = (LinearLayout) findViewById(R.id.pickersLayout);

        pickersContainer = (LinearLayout) findViewById(R.id.pickers);

        dayPicker = (AdvancedNumberPicker) findViewById(R.id.day);

        monthPicker = (AdvancedNumberPicker) findViewById(R.id.month);

        monthPicker.setMinValue(0);

        monthPicker.setMaxValue(monthCount - FIRST_DAY);

        monthPicker.setDisplayedValues(monthNames);

        yearPicker = (AdvancedNumberPicker) findViewById(R.id.year);

        setAccessibilityDelegates();

    }

    public final void setAccessibilityDelegates() {

        // Every wheel gets an identical delegate that advertises a long-click accessibility action
        // labelled with the scroll tip string, so screen readers describe how to scroll the wheel.
        int actionLongClick = AccessibilityNodeInfo.ACTION_LONG_CLICK;

        dayPicker.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override

            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

                super.onInitializeAccessibilityNodeInfo(host, info);

                AccessibilityNodeInfo.AccessibilityAction accessibilityAction =

                        new AccessibilityNodeInfo.AccessibilityAction(actionLongClick,
                                getResources().getString(R.string.ps_data_picker_scroll_tip));

                info.addAction(accessibilityAction);

            }

        });

        monthPicker.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override

            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

                super.onInitializeAccessibilityNodeInfo(host, info);

                AccessibilityNodeInfo.AccessibilityAction accessibilityAction =

                        new AccessibilityNodeInfo.AccessibilityAction(actionLongClick,
                                getResources().getString(R.string.ps_data_picker_scroll_tip));

                info.addAction(accessibilityAction);

            }

        });

        yearPicker.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override

            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

                super.onInitializeAccessibilityNodeInfo(host, info);

                AccessibilityNodeInfo.AccessibilityAction accessibilityAction =

                        new AccessibilityNodeInfo.AccessibilityAction(actionLongClick,
                                getResources().getString(R.string.ps_data_picker_scroll_tip));

                info.addAction(accessibilityAction);

            }

        });

    }

    public final void updateLayoutParams() {

        Resources resource = hostContext.getResources();

        int orientation = resource.getConfiguration().orientation;

        // The value 2 is Configuration.ORIENTATION_LANDSCAPE.
        boolean isLandOrientation = (2 == orientation);

        int pickerHeightParam;

        boolean isSunFold = com.huawei.uikit.hwadvancednumberpicker.utils.HwUtils.g(hostContext);

        // 折叠屏或横屏使用横屏高度，否则使用竖屏高度

        if (isSunFold || isLandOrientation) {

            pickerHeightParam = (int) resource.getDimension(R.dimen.hwdatepicker_spinner_height_land);

        } else {

            pickerHeightParam = (int) resource.getDimension(R.dimen.hwdatepicker_spinner_height);

        }

        LinearLayout.LayoutParams headlineLayoutParams = new LinearLayout.LayoutParams(

                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        headlineLayoutParams.setMargins(0, 0, 0, 0);

        pickersLayout.setLayoutParams(headlineLayoutParams);

        int marginLeft = (int) resource.getDimension(R.dimen.hwdatepicker_marginleft);

        int marginTop = (int) resource.getDimension(R.dimen.hwdatepicker_margintop);

        LinearLayout.LayoutParams pickersContainerLayoutParams =

                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The horizontal margin is applied to both sides and the top margin to both top and
        // bottom, so the wheels sit centred in the container.
        pickersContainerLayoutParams.setMargins(marginLeft, marginTop, marginLeft, marginTop);

        pickersContainer.setLayoutParams(pickersContainerLayoutParams);

        // All three wheels have zero width and share one height, so the row is split by weight
        // 3:2:2; a 700 px row gives the year 300 px and the month and day 200 px each.
        LinearLayout.LayoutParams yearLayoutParams = new LinearLayout.LayoutParams(0, pickerHeightParam);

        yearLayoutParams.weight = 3.0f;

        LinearLayout.LayoutParams dmLayoutParams = new LinearLayout.LayoutParams(0, pickerHeightParam);

        dmLayoutParams.weight = 2.0f;

        yearPicker.setLayoutParams(yearLayoutParams);

        monthPicker.setLayoutParams(dmLayoutParams);

        dayPicker.setLayoutParams(dmLayoutParams);

        // The constructor ends with this method, so this refresh is the last step of construction.
        refreshPickers();

    }

    /**

     * 设个年月日

     *

     * @param cal_year  年

     * @param cal_month 月

     * @param day       日

     */

    public void updateDate(int cal_year, int cal_month, int day) {

        // The check runs on the raw arguments, so a request past a bound still refreshes and
        // notifies even if clamping returns the date that was already selected.
        if (isDateChanged(cal_year, day, cal_month)) {

            clampAndSetDate(cal_year, cal_month, day);

            refreshPickers();

            dispatchDateChanged();

        }

    }

    /**
     * The argument order is year, day, month, unlike updateDate's year, month, day.
     */
    public final boolean isDateChanged(int cal_year, int day, int cal_month) {

        return currentDateCalendar.get(Calendar.YEAR) != cal_year

                || currentDateCalendar.get(Calendar.MONTH) != cal_month

                || currentDateCalendar.get(Calendar.DAY_OF_MONTH) != day;

    }

    public final void dispatchDateChanged() {

        // Sends the accessibility event before the listener runs; the listener gets
        // currentDateCalendar itself, so a listener that changes it also changes the picker's
        // state.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

        if (dateChangedListener != null) {

            dateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth(), currentDateCalendar);

        }

    }

    /**

     * 获取年

     *

     * @return 返回年

     */

    public int getYear() {

        // Always read from currentDateCalendar, unlike getMonth and getDayOfMonth, which can
        // return saved values.
        return currentDateCalendar.get(Calendar.YEAR);

    }

    @Override

    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Rebuilds the calendars and label tables only when the locale changed; the new labels
        // reach the wheels on the next updateSpinners.
        setCurrentLocale(newConfig.locale);

    }

    /**

     * 获取月

     *

     * @return 返回月

     */

    public int getMonth() {

        // The month is 0-based when taken from the calendar.
        return useCalendarValues ? currentDateCalendar.get(Calendar.MONTH) : savedMonth;

    }

    /**

     * 获取日

     *

     * @return 返回日

     */

    public int getDayOfMonth() {

        return useCalendarValues ? currentDateCalendar.get(Calendar.DAY_OF_MONTH) : savedDay;

    }

    /**

     * mouse滑动更新数据

     *

     * @param eventMotion eventMotion

     * @return return

     */

    @Override

    public boolean onGenericMotionEvent(MotionEvent eventMotion) {

        // Only mouse scroll events on an external display change the date; every other event goes
        // straight to the superclass.
        if (isOnExternalDisplay(hostContext)) {

            if (eventMotion.getAction() == MotionEvent.ACTION_SCROLL) {

                int defaultBoundsOffset = (int) hostContext.getResources().getDimension(R.dimen.hwdatepicker_marginleft);

                HwUtils.setViewBoundsWithOffset(yearRect, yearPicker, defaultBoundsOffset);

                HwUtils.setViewBoundsWithOffset(monthRect, monthPicker, defaultBoundsOffset);

                HwUtils.setViewBoundsWithOffset(dayRect, dayPicker, defaultBoundsOffset);

                int year = currentDateCalendar.get(Calendar.YEAR);

                int month = currentDateCalendar.get(Calendar.MONTH);

                int day = currentDateCalendar.get(Calendar.DAY_OF_MONTH);

                int pointX = (int) eventMotion.getX();

                int pointY = (int) eventMotion.getY();

                // Vertical scroll is negated, so scrolling down (a negative axis value) increases
                // the value; the later int cast truncates, so a step of 0.5 changes nothing and
                // updateDate returns without acting.
                float pickerBounds = -eventMotion.getAxisValue(MotionEvent.AXIS_VSCROLL);

                if (yearRect.contains(pointX, pointY)) {

                    year = (int) (year + pickerBounds);

                } else if (monthRect.contains(pointX, pointY)) {

                    month = (int) (month + pickerBounds);

                } else if (dayRect.contains(pointX, pointY)) {

                    // Overflow is resolved by the lenient set in clampAndSetDate, so day 31 + 1
                    // becomes the 1st of the next month.
                    day = (int) (day + pickerBounds);

                } else {

                    // A pointer outside all three wheels leaves the date unchanged.
                    return super.onGenericMotionEvent(eventMotion);

                }

                updateDate(year, month, day);

            }

        }

        return super.onGenericMotionEvent(eventMotion);

    }

    private void setMinDate(long newMinimum) {

        // workingCalendar is left holding the bound; onPickerChanged reloads it before every use.
        workingCalendar.setTimeInMillis(newMinimum);

        minDateCalendar.setTimeInMillis(newMinimum);

        // Raises the current date when it falls before the new minimum; the date keeps its time of
        // day, so on the bound's day it never counts as earlier.
        if (currentDateCalendar.before(minDateCalendar)) {

            currentDateCalendar.setTimeInMillis(minDateCalendar.getTimeInMillis());

        }

        refreshPickers();

    }

    private void setMaxDate(long newMaximum) {

        workingCalendar.setTimeInMillis(newMaximum);

        maxDateCalendar.setTimeInMillis(newMaximum);

        // Lowers the current date to the new maximum when it is later, using the same instant
        // comparison as setMinDate.
        if (currentDateCalendar.after(maxDateCalendar)) {

            currentDateCalendar.setTimeInMillis(maxDateCalendar.getTimeInMillis());

        }

        refreshPickers();

    }

    public int getMaxYearLimit() {

        // Computed once, when the field is initialised, from the device clock; the range setters
        // shown here use MAX_YEAR rather than this value.
        return maxYear;

    }

    @Override

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {

        // Returning true after filling only this view's text stops the child wheels from adding
        // their own text to the event.
        onPopulateAccessibilityEvent(event);

        return true;

    }

    @Override

    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {

        // Adds the full selected date with its year, formatted for the context's locale, as the
        // spoken text.
        super.onPopulateAccessibilityEvent(event);

        String selectedDateUtterance = DateUtils.formatDateTime(

                hostContext, currentDateCalendar.getTimeInMillis(),

                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

        event.getText().add(selectedDateUtterance);

    }

    @Override

    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {

        // 只恢复自身状态，不分发给子 View

        dispatchThawSelfOnly(container);

    }

    /**
     * Receives each committed change; mMonth is 0-based when useCalendarValues is true, and
     * mCurrentCalendar is the picker's live calendar rather than a copy.
     */
    public interface OnDateChangedListener {

        /**

         * callback

         *

         * @param view            DatePicker

         * @param mYear           年

         * @param mMonth          月

         * @param mDayOfMonth     日

         * @param mCurrentCalendar 当前日历

         */

        void onDateChanged(DatePicker view, int mYear, int mMonth, int mDayOfMonth, GregorianCalendar mCurrentCalendar);

    }

    /**

     * 构造方法

     *

     * @param context The activity context.

     */

    public DatePicker(Context context) {

        // Delegates with no XML attributes, and the next constructor supplies the default style
        // attribute.
        this(context, null);

    }

    /**

     * 构造方法

     *

     * @param context  The activity context.

     * @param attrs    The attribute values filled in the XML layout.

     */

    public DatePicker(Context context, AttributeSet attrs) {

        this(context, attrs, R.attr.hwDatePickerStyle);

    }

    /**

     * 构造方法

     *

     * @param context      The activity context.

     * @param attrs        The attribute values filled in the XML layout.

     * @param defStyleAttr The default style for this widget in the theme.

     */

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // Must come first because it creates every calendar and the label tables that bindViews
        // and the refreshes read.
        setCurrentLocale(Locale.getDefault());

        inflateLayout(context);

        bindViews();

        setupListeners();

        // When HwLanguageUtils.c returns true, the year and day wheels get a trailing unit
        // description from resources.
        if (HwLanguageUtils.c(hostContext)) {

            String yearContentDesc = getResources().getString(R.string.year_view);

            yearPicker.addEndDescription(yearContentDesc, true);

            String dayContentDesc = getResources().getString(R.string.day_view);

            dayPicker.addEndDescription(dayContentDesc, true);

        }

        TypedArray attributesArray =

                context.obtainStyledAttributes(attrs, R.styleable.HwDatePicker, defStyleAttr, 0);

        // Styled attributes are obtained and recycled without reading any value.
        attributesArray.recycle();

        // Needs the wheels bound and monthLabels set, because every refresh inside it updates
        // content descriptions.
        initToday();

        pickerList.add(dayPicker);

        pickerList.add(monthPicker);

        pickerList.add(yearPicker);

        // An IllegalArgumentException from reordering is only logged, so construction goes on to
        // updateLayoutParams.
        try {

            // 阿拉伯语、波斯语、希伯来语不重新排序

            if (!Locale.getDefault().getLanguage().contains("ar")

                    && !Locale.getDefault().getLanguage().contains("fa")

                    && !Locale.getDefault().getLanguage().contains("iw")) {

                reorderSpinners();

            }

        } catch (IllegalArgumentException exp) {

            LogC.errorWithFlagRaw(TAG, "DatePicker illegal argument Exception", false);

        }

        updateLayoutParams();

    }

    /**

     * 根据当前语系重新排序年月日

     */

    public final void reorderSpinners() {

        // Empties the container and re-adds each wheel in the order its letter appears in the
        // array HwICU.c returns for the locale's year, month and day pattern; a return of y, M, d
        // would give year, month, day.
        pickersContainer.removeAllViews();

        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMdd");

        char[] fieldOrder = HwICU.c(pattern);

        int fieldOrderLen = fieldOrder.length;

        char fieldPos;

        int fieldLetter;

        for (int i = 0; i < fieldOrderLen; i++) {

            fieldPos = fieldOrder[i];

            fieldLetter = fieldPos;

            switch (fieldLetter) {

                case 'd':

                    pickersContainer.addView(dayPicker);

                    break;

                case 'M':

                    pickersContainer.addView(monthPicker);

                    break;

                case 'y':

                    pickersContainer.addView(yearPicker);

                    break;

                default:

                    // Characters other than d, M and y are logged and skipped.
                    LogC.infoWithFlag(TAG, "reorderSpinners default", false);

                    break;

            }

        }

    }

    public final void setupListeners() {

        // A single listener serves all three wheels and tells them apart by the picker passed to
        // onValueChange.
        AdvancedNumberPicker.OnValueChangeListener onValueChangeListener = new AdvancedNumberPicker.OnValueChangeListener() {

            @Override

            public void onAnnounceSelection() {

                StringBuffer buffer = new StringBuffer();

                // When HwLanguageUtils.b is true, the three descriptions are joined with no
                // separator in year, month, day order; otherwise they read month and day, then a
                // comma, then the year.
                if (HwLanguageUtils.b(hostContext)) {

                    buffer.append(yearPicker.getContentDescription());

                    buffer.append(monthPicker.getContentDescription());

                    buffer.append(dayPicker.getContentDescription());

                } else {

                    buffer.append(monthPicker.getContentDescription());

                    buffer.append(dayPicker.getContentDescription());

                    buffer.append(",");

                    buffer.append(yearPicker.getContentDescription());

                }

                TalkBackUtils.announceForAccessibility(buffer.toString());

            }

            @Override

            public void onValueChange(AdvancedNumberPicker advancedNumberPicker, int oldValue, int newValue) {

                onPickerChanged(advancedNumberPicker, oldValue, newValue);

                int year = workingCalendar.get(Calendar.YEAR);

                int month = workingCalendar.get(Calendar.MONTH);

                int day = workingCalendar.get(Calendar.DAY_OF_MONTH);

                // The stepped value in workingCalendar is committed through the clamp, so a wheel
                // step past a bound settles on the bound.
                clampAndSetDate(year, month, day);

                refreshPickers();

                dispatchDateChanged();

                // Announcement comes after refreshPickers, which rebuilds the content
                // descriptions, so the new value is the one spoken.
                announceContentDescription(advancedNumberPicker);

            }

        };

        dayPicker.setOnValueChangedListener(onValueChangeListener);

        monthPicker.setOnValueChangedListener(onValueChangeListener);

        yearPicker.setOnValueChangedListener(onValueChangeListener);

    }

    public final void clampAndSetDate(int year, int month, int day) {

        // set is lenient and keeps the previous time of day; out-of-range input rolls over, so
        // month 12 becomes January of the next year and day 0 becomes the previous month's last
        // day.
        currentDateCalendar.set(year, month, day);

        if (currentDateCalendar.before(minDateCalendar)) {

            currentDateCalendar.setTimeInMillis(minDateCalendar.getTimeInMillis());

        } else if (currentDateCalendar.after(maxDateCalendar)) {

            currentDateCalendar.setTimeInMillis(maxDateCalendar.getTimeInMillis());

        } else {

            LogC.infoWithFlag(TAG, "setCurrentDate normal date", false);

        }

    }

    public final void initToday() {

        // Uses the device's current instant, including the time of day, which later set calls
        // keep.
        currentDateCalendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());

        resetDateRange();

        monthPicker.setYearIsMax(false);

        dayPicker.setYearIsMax(false);

        int year = currentDateCalendar.get(Calendar.YEAR);

        int month = currentDateCalendar.get(Calendar.MONTH);

        int day = currentDateCalendar.get(Calendar.DAY_OF_MONTH);

        // Passing a null listener means no callback exists until a caller supplies one through
        // initialize.
        initialize(year, month, day, null);

    }

    public final void resetDateRange() {

        workingCalendar.clear();

        // The default minimum is the 1st of January of year 1, and the default maximum is the 31st
        // of December of MAX_YEAR.
        workingCalendar.set(1, 0, MIN_DAY);

        setMinDate(workingCalendar.getTimeInMillis());

        workingCalendar.clear();

        workingCalendar.set(MAX_YEAR, MAX_MONTH_INDEX, MAX_DAY);

        setMaxDate(workingCalendar.getTimeInMillis());

    }

}
