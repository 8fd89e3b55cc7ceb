/*
 * Shows an alert dialog holding a DatePicker, a checkbox and two text buttons, and reports the
 * user's choice through OnButtonClickCallback. The constructor inflates the layout, wires the
 * buttons and the checkbox, and seeds the picker from the given calendar or from the current date.
 * While the box is ticked the picker is disabled, and the positive button reports onCheckBoxClick
 * instead of a date. show() must open the window before anything is sized: only after that does it
 * set gravity and width by tablet, multi-window and orientation state, then fill an empty title
 * with the formatted date.
 */
package com.huawei.wallet.pass.membership.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.huawei.support.widget.HwTextView;
import com.huawei.support.widget.hwdatepicker.DatePickerUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.scan.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialog extends AlertDialog implements DatePicker.OnDateChangedListener {
    /**
     * Receives button results; when null the buttons only dismiss the dialog.
     */
    private OnButtonClickCallback callback;

    private Context context;

    /**
     * Starting date; the caller's calendar object itself is stored, and it feeds the first title
     * in updateTitleIfEmpty, but later picker changes do not write back to it.
     */
    private GregorianCalendar calendar;

    private DatePicker datePicker;

    private HwTextView positiveButton;

    private HwTextView negativeButton;

    private HwTextView titleView;

    private CheckBox checkBox;

    private LinearLayout titleLayout;

    private LinearLayout buttonLayout;

    private Activity activity;

    /**
     * When true, formatTitleDate yields an empty string, so no date title is produced.
     */
    private boolean skipDateFormat = false;

    public DatePickerDialog(Activity activity, OnButtonClickCallback callback) {
        this(activity, R.style.HwDatePickerDialogStyle, callback, null);
    }

    /**
     * themeResId picks the dialog style; a null setCalendar means the picker starts at today's
     * date.
     */
    public DatePickerDialog(Activity activity, int themeResId, OnButtonClickCallback callback, GregorianCalendar setCalendar) {
        super(activity, themeResId);

        this.callback = callback;
        context = getContext();
        this.activity = activity;

        View view = View.inflate(context, R.layout.membership_datepicker_dialog, null);
        setView(view);
        // initButtons runs before datePicker and checkBox are looked up, which works because its
        // listeners read those fields only when clicked, after construction has finished.
        initButtons(view);
        // Icon resource 0 means no icon is shown.
        setIcon(0);

        titleView = view.findViewById(R.id.title);
        if (setCalendar == null) {
            calendar = new GregorianCalendar();
        } else {
            calendar = setCalendar;
        }

        datePicker = view.findViewById(R.id.datePicker);
        // Calendar.MONTH is zero-based and is passed as is; passing this registers the dialog for
        // onDateChanged.
        datePicker.initialize(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        titleLayout = view.findViewById(R.id.title_layout);
        buttonLayout = view.findViewById(R.id.button_layout);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.hwdatepicker_dialog_anim);
        }

        checkBox = view.findViewById(R.id.ch_box);
        datePicker.setEnabled(true);
        // Ticking the box disables the picker and unticking re-enables it; the positive button
        // checks the same box to choose which callback fires.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBox.isChecked()) {
                    datePicker.setEnabled(false);
                } else {
                    datePicker.setEnabled(true);
                }
            }
        });
    }

    /**
     * Same enable toggle as the constructor's listener, reached from outside through
     * dispatchCheckBoxChanged.
     */
    private void onCheckBoxChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkBox.isChecked()) {
            datePicker.setEnabled(false);
        } else {
            datePicker.setEnabled(true);
        }
    }

    /**
     * isLandScape is only logged; the sizes applied are the same in both orientations.
     */
    private void initDialogHeight(boolean isLandScape) {
        if (activity != null && datePicker != null) {
            Resources res = activity.getResources();
            if (res != null) {
                applyDialogSizes(res);
            }

        }
        LogC.i("DatePickerDialog", "initDialogHeight isLandScape = " + isLandScape, false);
    }

    /**
     * Returns early if any of the three views is missing; the existing layout params objects are
     * edited in place.
     */
    private void applyDialogSizes(Resources res) {
        if (titleLayout == null || titleView == null || buttonLayout == null) {
            return;
        }

        int titleHeight = (int) res.getDimension(R.dimen.hwdatepicker_alert_dialog_title_area_height);
        int buttonHeight = (int) res.getDimension(R.dimen.hwdatepicker_alert_dialog_button_area_height);
        ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
        ViewGroup.LayoutParams lp2 = buttonLayout.getLayoutParams();

        lp.height = titleHeight;
        lp2.height = buttonHeight;

        int titleSizePx = (int) res.getDimension(R.dimen.hwdatepicker_alert_dialog_title_text_size);
        int stepSizePx = (int) res.getDimension(R.dimen.hwdatepicker_alert_dialog_title_text_size_granularity);
        int minSizePx = (int) res.getDimension(R.dimen.hwdatepicker_alert_dialog_title_min_text_size);
        // All three sizes go in as pixels (COMPLEX_UNIT_PX) because getDimension already converts
        // the dimen resources to pixels.
        titleView.setAutoTextInfo(minSizePx, stepSizePx, TypedValue.COMPLEX_UNIT_PX);
        titleView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizePx);
    }

    private void initButtons(View dialogView) {
        positiveButton = dialogView.findViewById(R.id.positive_btn);
        negativeButton = dialogView.findViewById(R.id.negative_btn);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when callback is null.
                dismiss();
                if (callback != null) {
                    datePicker.clearFocus();
                    // A ticked box means no date is reported; otherwise the picker itself is
                    // handed over so the callback can read year, month and day, for example with
                    // TimeUtils.getPickerDate.
                    if (checkBox.isChecked()) {
                        callback.onCheckBoxClick();
                    } else {
                        callback.onPositiveButtonClick(datePicker);
                    }

                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    datePicker.clearFocus();
                    callback.onNegativeButtonClick(datePicker);
                }
            }
        });
    }

    public void setDialogTitle(String titleString) {
        titleView.setText(titleString);
        // requestLayout makes the title measure again for the new text.
        titleView.requestLayout();
    }

    /**
     * Chooses gravity and width: tablet gives centred, fixed dimen width; multi-window landscape
     * gives centred half width; multi-window portrait gives centred full width; full-screen
     * landscape gives centred 65 percent width; full-screen portrait gives bottom-aligned full
     * width.
     */
    private void updateLayoutForOrientation() {

        Window window = getWindow();

        int orientation = context.getResources().getConfiguration().orientation;

        if (window != null && activity != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams attrs = window.getAttributes();
            if (DatePickerUtils.isTablet(activity)) {
                window.setGravity(Gravity.CENTER);
                setTabletWidth(attrs);
                initDialogHeight(false);

            } else {
                if (DatePickerUtils.isMultiWindowActivity(activity) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    window.setGravity(Gravity.CENTER);
                    setHalfWidth(attrs, metrics);
                    initDialogHeight(true);

                } else {
                    if (DatePickerUtils.isMultiWindowActivity(activity)) {
                        window.setGravity(Gravity.CENTER);
                        setFullWidth(attrs, metrics);
                        initDialogHeight(true);

                    } else {
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            window.setGravity(Gravity.CENTER);
                            setDialogWidth(true, attrs, metrics);
                            initDialogHeight(true);
                        } else {
                            window.setGravity(Gravity.BOTTOM);
                            setDialogWidth(false, attrs, metrics);
                            initDialogHeight(false);
                        }
                    }
                }
            }
            // Hands the edited attributes back to the window so the new width takes effect.
            window.setAttributes(attrs);
        }

        // Runs even when the window or activity is null.
        if (datePicker != null) {
            datePicker.updateOrientationLayout();
        }
    }

    private void setTabletWidth(WindowManager.LayoutParams attrs) {
        if (null == attrs || null == activity) {
            return;
        }
        attrs.width = (int) activity.getResources().getDimension(R.dimen.hwdatepicker_alert_dialog_width_in_tablet);
    }

    private void setFullWidth(WindowManager.LayoutParams attrs, DisplayMetrics metrics) {
        if (null == attrs || null == metrics) {
            return;
        }
        attrs.width = metrics.widthPixels;
    }

    private void setHalfWidth(WindowManager.LayoutParams attrs, DisplayMetrics metrics) {
        if (null == attrs || null == metrics) {
            return;
        }
        // Integer division drops the remainder, so 1081 pixels give 540.
        attrs.width = metrics.widthPixels / 2;
    }

    private void setDialogWidth(boolean isLandScape, WindowManager.LayoutParams attrs, DisplayMetrics metrics) {
        if (isLandScape) {
            // The product is truncated to an int, so 1080 pixels give 702.
            attrs.width = (int) (metrics.widthPixels * 0.65);
        } else {
            attrs.width = metrics.widthPixels;
        }
    }

    /**
     * Formats through the activity's locale with weekday, abbreviated month, day and year; returns
     * an empty string when the picker is missing or skipDateFormat is set.
     */
    private String formatTitleDate(GregorianCalendar setCalendar) {
        if (datePicker == null) {
            return "";
        }

        String titleDate = "";
        if (!skipDateFormat) {
            titleDate = DateUtils.formatDateTime(activity, setCalendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_YEAR
                            | DateUtils.FORMAT_SHOW_WEEKDAY
                            | DateUtils.FORMAT_ABBREV_MONTH);
        }
        return titleDate;
    }

    @Override
    public void onDateChanged(final DatePicker view, final int year, final int monthOfYear,
                              final int dayOfMonth, final GregorianCalendar setCalendar) {
        // Re-initializes the picker with the new values and this listener, then titles the dialog
        // from the calendar the picker passed, not from the calendar field.
        if (datePicker != null) {
            datePicker.initialize(year, monthOfYear, dayOfMonth, DatePickerDialog.this);
            setDialogTitle(formatTitleDate(setCalendar));
        }
    }

    /**
     * At most one of these fires per button press, and none when callback is null.
     */
    public interface OnButtonClickCallback {
        void onPositiveButtonClick(DatePicker view);

        void onCheckBoxClick();

        void onNegativeButtonClick(DatePicker view);
    }

    @Override
    public void show() {
        // super.show() comes first so the window exists before its gravity and width are changed.
        super.show();
        updateLayoutForOrientation();
        updateTitleIfEmpty();
    }

    private void updateTitleIfEmpty() {
        if (datePicker != null) {
            // Only an empty title is replaced, so a title set through setDialogTitle before show
            // is kept.
            if ("".equals(String.valueOf(titleView.getText().toString()))) {
                setDialogTitle(formatTitleDate(calendar));
            }
        }
    }

    /**
     * Sets the allowed year range.
     */
    public void setYearLimit(int minYear, int maxYear) {
        // Has no effect when the picker was not found.
        if (datePicker != null) {
            datePicker.setYearRange(minYear, maxYear);
        }
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    /**
     * Lets outside code run the private checkbox handler on a given dialog; dialog must not be
     * null.
     */
    public static void dispatchCheckBoxChanged(DatePickerDialog dialog, CompoundButton view, boolean isChecked) {
        dialog.onCheckBoxChanged(view, isChecked);
    }
}
