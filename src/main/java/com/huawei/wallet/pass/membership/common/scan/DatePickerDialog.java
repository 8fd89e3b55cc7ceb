/*
 * Shows a date picker inside an alert dialog, with a title holding the formatted chosen date,
 * positive and negative buttons, and a check box that disables the picker. The constructor
 * inflates the layout, binds the buttons and makes this dialog the picker's change listener.
 * onDateChanged then re-initializes the picker and refreshes the title. Both buttons dismiss the
 * dialog before calling the OnButtonClickCallback, and the positive one picks a dated or an
 * undated result from the check box state. show() sizes the window and fills a still-empty title
 * only after super.show(), so the layout it chooses applies to the visible window.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwadvancednumberpicker.utils.HwDeviceUtils;
import com.huawei.uikit.hwdatepicker.utils.HwDatePickerUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;

import java.util.GregorianCalendar;

public class DatePickerDialog extends AlertDialog implements DatePicker.OnDateChangedListener {
    public static final String TAG = "DatePickerDialog";

    /**
     * Passed unchanged to DateUtils.formatDateTime when building the title text.
     */
    public static final int DATE_FORMAT_FLAGS = 65558;

    /**
     * Row wrapping the check box; only its accessibility node is customized here.
     */
    public final LinearLayout checkBoxLayout;

    /**
     * May be null, in which case the buttons only dismiss the dialog and report the click.
     */
    public OnButtonClickCallback callback;

    public HwTextView titleView;

    public LinearLayout titleLayout;

    public LinearLayout buttonLayout;

    public Context context;

    public Activity activity;

    public HwButton positiveButton;

    public HwButton negativeButton;
    public DatePicker datePicker;
    public CheckBox checkBox;
    /**
     * When true, formatDate returns an empty string, so the title shows no date.
     */
    public boolean hideTitleDate = false;
    /**
     * Date the picker starts at and the one initTitleIfEmpty formats.
     */
    public GregorianCalendar calendar;

    public interface OnButtonClickCallback {
        /**
         * Positive button clicked while the check box is checked, so no date was picked.
         */
        void onPositiveWithoutDate();

        void onPositiveClick(DatePicker datePicker);

        void onNegativeClick(DatePicker datePicker);
    }

    /**
     * Starts at the current date, because the null calendar makes the main constructor create a
     * new GregorianCalendar.
     */
    public DatePickerDialog(Activity activity, OnButtonClickCallback onButtonClickCallback) {
        this(activity, R.style.Widget_Emui_HwDatePickerDialogStyle, onButtonClickCallback, null);
    }

    /**
     * Builds the whole view tree, but leaves the title empty; show() fills it through
     * initTitleIfEmpty.
     */
    public DatePickerDialog(Activity activity, int themeResId, OnButtonClickCallback onButtonClickCallback, GregorianCalendar gregorianCalendar) {
        super(activity, themeResId);
        this.callback = onButtonClickCallback;
        this.context = getContext();
        this.activity = activity;
        View inflate = View.inflate(this.context, R.layout.membership_datepicker_dialog, null);
        setView(inflate);
        // The button listeners read datePicker and checkBox only when clicked, so binding them
        // before those fields are assigned is fine.
        bindButtons(inflate);
        setIcon(0);
        this.titleView = (HwTextView) inflate.findViewById(R.id.title);
        if (gregorianCalendar == null) {
            this.calendar = new GregorianCalendar();
        } else {
            // Keeps the caller's calendar object itself, so later changes to it alter what
            // initTitleIfEmpty formats.
            this.calendar = gregorianCalendar;
        }
        this.datePicker = (DatePicker) inflate.findViewById(R.id.datePicker);
        // Calendar fields 1, 2 and 5 are YEAR, the zero-based MONTH and DAY_OF_MONTH; passing this
        // makes the dialog the picker's listener.
        this.datePicker.initialize(this.calendar.get(1), this.calendar.get(2), this.calendar.get(5), this);
        this.titleLayout = (LinearLayout) inflate.findViewById(R.id.title_layout);
        this.buttonLayout = (LinearLayout) inflate.findViewById(R.id.button_layout);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.hwdatepicker_dialog_anim);
        }
        this.checkBox = (CheckBox) inflate.findViewById(R.id.ch_box);
        // The picker starts enabled to match the unchecked box; toggling the box flips it through
        // onCheckChanged.
        this.datePicker.setEnabled(true);
        this.checkBox.setOnCheckedChangeListener((button, isChecked) -> onCheckChanged(button, isChecked));
        this.checkBoxLayout = (LinearLayout) inflate.findViewById(R.id.ch_box_combine);
        // The combined layout is announced as a check box that mirrors the real one
        this.checkBoxLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName(CheckBox.class.getName());
                accessibilityNodeInfo.setCheckable(true);
                accessibilityNodeInfo.setChecked(DatePickerDialog.this.checkBox.isChecked());
            }
        });
    }

    /**
     * Re-initializes the picker with the reported date, keeping this dialog as listener, then
     * titles the dialog from the calendar the picker supplies.
     */
    @Override
    public void onDateChanged(DatePicker picker, int year, int month, int day, GregorianCalendar gregorianCalendar) {
        if (this.datePicker != null) {
            this.datePicker.initialize(year, month, day, this);
            setTitleText(formatDate(gregorianCalendar));
        }
    }

    /**
     * Uses the starting calendar only while no date change has set the title; with hideTitleDate
     * the title stays empty and is retried on each show.
     */
    public final void initTitleIfEmpty() {
        if (this.datePicker != null && "".equals(this.titleView.getText().toString())) {
            setTitleText(formatDate(this.calendar));
        }
    }

    public DatePicker getDatePicker() {
        return this.datePicker;
    }

    /**
     * Both listeners dismiss first, then clear the picker's focus before handing it to the
     * callback.
     */
    public final void bindButtons(View view) {
        this.positiveButton = (HwButton) view.findViewById(R.id.positive_btn);
        this.negativeButton = (HwButton) view.findViewById(R.id.negative_btn);
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                DatePickerDialog.this.dismiss();
                if (DatePickerDialog.this.callback != null) {
                    DatePickerDialog.this.datePicker.clearFocus();
                    // A checked box means no date was chosen, so the picker is not passed on.
                    if (DatePickerDialog.this.checkBox.isChecked()) {
                        DatePickerDialog.this.callback.onPositiveWithoutDate();
                    } else {
                        DatePickerDialog.this.callback.onPositiveClick(DatePickerDialog.this.datePicker);
                    }
                }
                // The analytics click report runs whether or not a callback is set.
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                DatePickerDialog.this.dismiss();
                if (DatePickerDialog.this.callback != null) {
                    DatePickerDialog.this.datePicker.clearFocus();
                    DatePickerDialog.this.callback.onNegativeClick(DatePickerDialog.this.datePicker);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Applies the fixed title and button heights when the activity, the picker and the resources
     * are all present. isLandScape only reaches the log, so every branch of updateWindowLayout
     * gets the same sizes.
     */
    public final void initDialogHeight(boolean isLandScape) {
        Resources resources;
        if (!(this.activity == null || this.datePicker == null || (resources = this.activity.getResources()) == null)) {
            applyTitleSizes(resources);
        }
        LogC.log(TAG, "initDialogHeight isLandScape = " + isLandScape, false);
    }

    /**
     * Sets the title and button area heights from dimension resources by editing their layout
     * params in place. It then sets the title's auto-size minimum and granularity, followed by its
     * starting size.
     */
    public final void applyTitleSizes(Resources resources) {
        if (!(this.titleLayout == null || this.titleView == null || this.buttonLayout == null)) {
            int titleHeight = (int) resources.getDimension(R.dimen.hwdatepicker_alert_dialog_title_area_height);
            int buttonHeight = (int) resources.getDimension(R.dimen.hwdatepicker_alert_dialog_button_area_height);
            ViewGroup.LayoutParams layoutParams = this.titleLayout.getLayoutParams();
            ViewGroup.LayoutParams layoutParams2 = this.buttonLayout.getLayoutParams();
            layoutParams.height = titleHeight;
            layoutParams2.height = buttonHeight;
            this.titleView.setAutoTextInfo((int) resources.getDimension(R.dimen.hwdatepicker_alert_dialog_title_min_text_size), (int) resources.getDimension(R.dimen.hwdatepicker_alert_dialog_title_text_size_granularity), 0);
            this.titleView.setAutoTextSize(0, (float) ((int) resources.getDimension(R.dimen.hwdatepicker_alert_dialog_title_text_size)));
        }
    }

    /**
     * Picks gravity and width in order of precedence. If HwDeviceUtils.d() is true, the dialog
     * gets the tablet width. Otherwise, if HwDatePickerUtils.b(activity) is true, it gets half the
     * screen width in landscape (orientation 2) or full width otherwise. Otherwise it gets 65% of
     * the width in landscape, or full width anchored at the bottom (gravity 80 instead of centered
     * 17).
     */
    public final void updateWindowLayout() {
        Window window = getWindow();
        int orientation = this.context.getResources().getConfiguration().orientation;
        if (window != null && this.activity != null) {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (HwDeviceUtils.d()) {
                window.setGravity(17);
                setTabletWidth(attributes);
                initDialogHeight(false);
            } else if (HwDatePickerUtils.b(this.activity) && orientation == 2) {
                window.setGravity(17);
                setHalfWidth(attributes, displayMetrics);
                initDialogHeight(true);
            } else if (HwDatePickerUtils.b(this.activity)) {
                window.setGravity(17);
                setFullWidth(attributes, displayMetrics);
                initDialogHeight(true);
            } else if (orientation == 2) {
                window.setGravity(17);
                setWidthForOrientation(true, attributes, displayMetrics);
                initDialogHeight(true);
            } else {
                window.setGravity(80);
                setWidthForOrientation(false, attributes, displayMetrics);
                initDialogHeight(false);
            }
            // The width edits act on the window's params object and take effect only once written
            // back here.
            window.setAttributes(attributes);
        }
        // The picker still relayouts for orientation when the window or activity is missing.
        if (this.datePicker != null) {
            this.datePicker.updateOrientationLayout();
        }
    }

    public final void setFullWidth(WindowManager.LayoutParams layoutParams, DisplayMetrics displayMetrics) {
        if (layoutParams != null && displayMetrics != null) {
            layoutParams.width = displayMetrics.widthPixels;
        }
    }

    /**
     * Integer division, so an odd width such as 1081 gives 540.
     */
    public final void setHalfWidth(WindowManager.LayoutParams layoutParams, DisplayMetrics displayMetrics) {
        if (layoutParams != null && displayMetrics != null) {
            layoutParams.width = displayMetrics.widthPixels / 2;
        }
    }

    public final void setTabletWidth(WindowManager.LayoutParams layoutParams) {
        if (!(layoutParams == null || this.activity == null)) {
            layoutParams.width = (int) this.activity.getResources().getDimension(R.dimen.hwdatepicker_alert_dialog_width_in_tablet);
        }
    }

    /**
     * The landscape width truncates toward zero, e.g. 1081 * 0.65 = 702.65 gives 702.
     */
    public final void setWidthForOrientation(boolean isLandscape, WindowManager.LayoutParams layoutParams, DisplayMetrics displayMetrics) {
        if (isLandscape) {
            layoutParams.width = (int) (((double) displayMetrics.widthPixels) * 0.65d);
        } else {
            layoutParams.width = displayMetrics.widthPixels;
        }
    }

    /**
     * Reads the check box's own state rather than the isChecked argument; the two agree when
     * called from the constructor's listener.
     */
    @HAInstrumented
    public final void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.checkBox.isChecked()) {
            this.datePicker.setEnabled(false);
        } else {
            this.datePicker.setEnabled(true);
        }
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    public void setTitleText(String str) {
        this.titleView.setText(str);
        this.titleView.requestLayout();
    }

    /**
     * Returns an empty string without a picker or when hideTitleDate is set; otherwise it formats
     * the calendar's instant with the activity and DATE_FORMAT_FLAGS.
     */
    public final String formatDate(GregorianCalendar gregorianCalendar) {
        if (this.datePicker == null) {
            return "";
        }
        return this.hideTitleDate ? "" : DateUtils.formatDateTime(this.activity, gregorianCalendar.getTimeInMillis(), DATE_FORMAT_FLAGS);
    }

    /**
     * Forwards the start and end years to the picker's year range; does nothing without a picker.
     */
    public void setPickerPosition(int start, int end) {
        if (this.datePicker != null) {
            this.datePicker.setYearRange(start, end);
        }
    }

    /**
     * Window sizing needs the window set up by super.show(), so it comes after it; the title is
     * filled last so a date change made before showing wins.
     */
    @Override
    public void show() {
        super.show();
        updateWindowLayout();
        initTitleIfEmpty();
    }
}
