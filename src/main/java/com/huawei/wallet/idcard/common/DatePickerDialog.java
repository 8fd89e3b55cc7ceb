/*
 * A date-picker dialog: it shows a DatePicker under a title that displays the chosen date as text,
 * a check box that turns the picker off, and confirm and cancel buttons that report to an
 * OnButtonClickCallback. The constructor inflates the layout, wires the buttons and sets the
 * picker to the given calendar, or to the current time when none is given. Each date change
 * re-initialises the picker and rewrites the title. show() first calls the base show, then sizes
 * and places the window for the device type and orientation, then fills the title only if it is
 * still empty.
 */
package com.huawei.wallet.idcard.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwadvancednumberpicker.utils.HwDeviceUtils;
import com.huawei.uikit.hwdatepicker.utils.HwDatePickerUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.GregorianCalendar;

public class DatePickerDialog
    extends AlertDialog
    implements DatePicker.OnDateChangedListener
{
    public static final String TAG = "IDCard:DatePickerDialog";
    
    /**
     * formatDate passes the same value as a literal rather than reading this constant, so editing
     * only this constant leaves the title format unchanged.
     */
    public static final int DATE_FORMAT_FLAGS = 65558;
    
    public DatePicker datePicker;
    
    public OnButtonClickCallback callback;
    
    /**
     * When true, formatDate returns an empty string, so onDateChanged and initTitleIfEmpty both
     * leave the title blank.
     */
    public boolean isTitleHidden = false;
    
    /**
     * The starting date. It is only read at construction and by initTitleIfEmpty; onDateChanged
     * formats the calendar the picker passes in and never updates this field.
     */
    public GregorianCalendar calendar;
    
    public Context context;
    
    public HwTextView positiveButton;
    
    public LinearLayout titleLayout;
    
    public HwTextView titleView;
    
    public HwTextView negativeButton;
    
    public CheckBox checkBox;
    
    public Activity activity;
    
    public LinearLayout boxLayout;
    
    public LinearLayout buttonLayout;
    
    /**
     * Picks the dark style when BaseActionBarUtil reports dark mode and passes a null calendar, so
     * the picker opens on the current date.
     */
    public DatePickerDialog(Activity activity, OnButtonClickCallback callback)
    {
        this(activity, BaseActionBarUtil.isDarkMode(activity) ? R.style.Widget_Emui_HwDatePickerDialogStyle_Dark : R.style.Widget_Emui_HwDatePickerDialogStyle, callback, null);
    }
    
    public DatePickerDialog(Activity activity, int themeResId, OnButtonClickCallback callback, GregorianCalendar calendar)
    {
        super(activity, themeResId);
        this.callback = callback;
        // getContext() returns the dialog's themed context, which is used to inflate the layout;
        // resource lookups for sizing go through the activity instead.
        this.context = getContext();
        this.activity = activity;
        View view = View.inflate(this.context, R.layout.datepicker_dialog, null);
        setView(view);
        // initButtons runs before datePicker and checkBox are assigned. This works because its
        // listeners only read those fields when a button is clicked, which is after construction.
        initButtons(view);
        setIcon(0);
        this.titleView = ((HwTextView)view.findViewById(R.id.title));
        if (calendar == null)
        {
            this.calendar = new GregorianCalendar();
        }
        else
        {
            this.calendar = calendar;
        }
        this.datePicker = ((DatePicker)view.findViewById(R.id.datePicker));
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, so January is 0) and
        // DAY_OF_MONTH.
        int year = this.calendar.get(1);
        int month = this.calendar.get(2);
        int day = this.calendar.get(5);
        // Passing this registers the dialog as the picker's change listener, which is how
        // onDateChanged is reached.
        this.datePicker.init(year, month, day, this);
        this.titleLayout = ((LinearLayout)view.findViewById(R.id.title_layout));
        this.boxLayout = ((LinearLayout)view.findViewById(R.id.ll_box_layout));
        this.buttonLayout = ((LinearLayout)view.findViewById(R.id.button_layout));
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Widget_Emui_HwDatePickerDialogAnim);
        }
        this.checkBox = ((CheckBox)view.findViewById(R.id.ch_box));
        this.datePicker.setEnabled(true);
        // Checking the box disables the picker and unchecking re-enables it; see onChangeUI.
        this.checkBox.setOnCheckedChangeListener((button, isChecked) -> onChangeUI(button, isChecked));
    }
    
    @Override
    public void onDateChanged(DatePicker picker, int year, int month, int day, GregorianCalendar changedCalendar)
    {
        DatePicker localDatePicker = this.datePicker;
        if (localDatePicker != null)
        {
            // Re-initialises the picker with the new fields and keeps this dialog as its listener,
            // then shows the changed date in the title.
            localDatePicker.init(year, month, day, this);
            setTitleText(formatDate(changedCalendar));
        }
    }
    
    /**
     * Only writes the title while its text is empty, so a title set earlier through setTitleText
     * survives show().
     */
    public final void initTitleIfEmpty()
    {
        if (this.datePicker != null)
        {
            String title = this.titleView.getText().toString();
            if ("".equals(title)) {
                setTitleText(formatDate(this.calendar));
            }
        }
    }
    
    public DatePicker getDatePicker()
    {
        return this.datePicker;
    }
    
    public final void initButtons(View view)
    {
        this.positiveButton = ((HwTextView)view.findViewById(R.id.positive_btn));
        this.negativeButton = ((HwTextView)view.findViewById(R.id.negative_btn));
        this.positiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(View clickedView)
            {
                // The dialog is dismissed even when no callback is set. Focus is cleared from the
                // picker before the callback reads it.
                DatePickerDialog.this.dismiss();
                if (callback != null)
                {
                    datePicker.clearFocus();
                    // With the box checked, onBoxCheckedConfirm is called and no date is passed;
                    // otherwise onConfirm receives the picker.
                    if (checkBox.isChecked()) {
                        callback.onBoxCheckedConfirm();
                    } else {
                        callback.onConfirm(datePicker);
                    }
                }
                ViewClickInstrumentation.clickOnView(clickedView);
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(View clickedView)
            {
                DatePickerDialog.this.dismiss();
                if (callback != null)
                {
                    datePicker.clearFocus();
                    callback.onCancel(datePicker);
                }
                ViewClickInstrumentation.clickOnView(clickedView);
            }
        });
    }
    
    /**
     * isLandScape is only logged. Both orientations get the same title and button sizing, and that
     * sizing runs only when the activity and the picker are non-null.
     */
    public final void initDialogHeight(boolean isLandScape)
    {
        Context activityContext = this.activity;
        if ((activityContext != null) && (this.datePicker != null))
        {
            Resources resources = activityContext.getResources();
            if (resources != null) {
                adjustTitleAndButtonLayout(resources);
            }
        }
        LogC.info("IDCard:DatePickerDialog", "initDialogHeight isLandScape = " + isLandScape, false);
    }
    
    /**
     * Sets the title and button areas to fixed heights from dimension resources and makes the
     * title text auto-size down to a minimum size in granularity steps. It returns without change
     * if any of the three views is missing.
     */
    public final void adjustTitleAndButtonLayout(Resources resources)
    {
        if ((this.titleLayout == null) || (this.titleView == null) || (this.buttonLayout == null)) {
            return;
        }
        int titleHeight = (int)resources.getDimension(R.dimen.hwdatepicker_alert_dialog_title_area_height);
        int buttonHeight = (int)resources.getDimension(R.dimen.hwdatepicker_alert_dialog_button_area_height);
        ViewGroup.LayoutParams titleParams = this.titleLayout.getLayoutParams();
        ViewGroup.LayoutParams buttonParams = this.buttonLayout.getLayoutParams();
        // The layout params objects are changed in place; no setLayoutParams call follows.
        titleParams.height = titleHeight;
        buttonParams.height = buttonHeight;
        int textSize = (int)resources.getDimension(R.dimen.hwdatepicker_alert_dialog_title_text_size);
        int granularity = (int)resources.getDimension(R.dimen.hwdatepicker_alert_dialog_title_text_size_granularity);
        int minTextSize = (int)resources.getDimension(R.dimen.hwdatepicker_alert_dialog_title_min_text_size);
        this.titleView.setAutoTextInfo(minTextSize, granularity, 0);
        this.titleView.setAutoTextSize(0, textSize);
    }
    
    /**
     * The branches are tested in order, and the first match wins. If d() is true, the dialog is
     * centred at the tablet width. Next, if b() is true and orientation is 2
     * (Configuration.ORIENTATION_LANDSCAPE), it is centred at half the width. If only b() is true,
     * it is centred at full width. A landscape phone is centred at 65% of the width. A portrait
     * phone sits at the bottom at full width. For example, a landscape phone 2340 px wide gets a
     * width of 1521 px.
     */
    public final void adjustWindow()
    {
        Window window = getWindow();
        int orientation = this.context.getResources().getConfiguration().orientation;
        if ((window != null) && (this.activity != null))
        {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (HwDeviceUtils.d())
            {
                window.setGravity(Gravity.CENTER);
                setTabletWidth(layoutParams);
                initDialogHeight(false);
            }
            else if ((HwDatePickerUtils.b(this.activity)) && (orientation == 2))
            {
                window.setGravity(Gravity.CENTER);
                setHalfWidth(layoutParams, displayMetrics);
                initDialogHeight(true);
            }
            else if (HwDatePickerUtils.b(this.activity))
            {
                window.setGravity(Gravity.CENTER);
                setFullWidth(layoutParams, displayMetrics);
                initDialogHeight(true);
            }
            else if (orientation == 2)
            {
                window.setGravity(Gravity.CENTER);
                setPhoneWidth(true, layoutParams, displayMetrics);
                initDialogHeight(true);
            }
            else
            {
                window.setGravity(Gravity.BOTTOM);
                setPhoneWidth(false, layoutParams, displayMetrics);
                initDialogHeight(false);
            }
            // The attributes object was only changed locally until this call applies it to the
            // window.
            window.setAttributes(layoutParams);
        }
        DatePicker localDatePicker = this.datePicker;
        if (localDatePicker != null) {
            // This call is made even when the window branch was skipped, so the picker's own
            // layout still follows the current orientation.
            localDatePicker.updateOrientation();
        }
    }
    
    public final void setFullWidth(WindowManager.LayoutParams layoutParams, DisplayMetrics displayMetrics)
    {
        if ((layoutParams == null) || (displayMetrics == null)) {
            return;
        }
        layoutParams.width = displayMetrics.widthPixels;
    }
    
    public final void setHalfWidth(WindowManager.LayoutParams layoutParams, DisplayMetrics displayMetrics)
    {
        if ((layoutParams == null) || (displayMetrics == null)) {
            return;
        }
        layoutParams.width = displayMetrics.widthPixels / 2;
    }
    
    public final void setTabletWidth(WindowManager.LayoutParams layoutParams)
    {
        if ((layoutParams == null) || (this.activity == null)) {
            return;
        }
        layoutParams.width = ((int)this.activity.getResources().getDimension(R.dimen.hwdatepicker_alert_dialog_width_in_tablet));
    }
    
    public final void setPhoneWidth(boolean isLandScape, WindowManager.LayoutParams layoutParams, DisplayMetrics displayMetrics)
    {
        if (isLandScape) {
            // The int cast truncates; for example 1000 px × 0.65 = 650 px.
            layoutParams.width = ((int)(displayMetrics.widthPixels * 0.65D));
        } else {
            layoutParams.width = displayMetrics.widthPixels;
        }
    }
    
    @HAInstrumented
    public final void onChangeUI(CompoundButton button, boolean isChecked)
    {
        // Reads the box's state rather than the isChecked argument; both hold the same value when
        // this is called from the box's listener.
        if (this.checkBox.isChecked()) {
            this.datePicker.setEnabled(false);
        } else {
            this.datePicker.setEnabled(true);
        }
        ViewClickInstrumentation.clickOnView(button);
    }
    
    public void setBoxVisibility(int visibility)
    {
        LinearLayout localLinearLayout = this.boxLayout;
        if (localLinearLayout != null) {
            localLinearLayout.setVisibility(visibility);
        }
    }
    
    public void setPickerValues(int first, int second, int third, int fourth)
    {
        DatePicker localDatePicker = this.datePicker;
        if (localDatePicker != null) {
            // The four values are forwarded unchanged to setMinDateFromFields. The call does
            // nothing while the picker is null.
            localDatePicker.setMinDateFromFields(first, second, third, fourth);
        }
    }
    
    public void setTitleText(String text)
    {
        // titleView must be non-null; unlike the other setters, there is no null check here.
        this.titleView.setText(text);
        this.titleView.requestLayout();
    }
    
    @Override
    public void show()
    {
        super.show();
        // adjustWindow runs after the base show, so it sizes the window of the dialog that is now
        // showing.
        adjustWindow();
        initTitleIfEmpty();
    }
    
    public final String formatDate(GregorianCalendar dateCalendar)
    {
        String str = "";
        if (this.datePicker == null) {
            return "";
        }
        if (!this.isTitleHidden) {
            // Formats the calendar's instant through DateUtils, using the activity for locale and
            // resources. The result is "" when the picker is null or the title is hidden.
            str = DateUtils.formatDateTime(this.activity, dateCalendar.getTimeInMillis(), 65558);
        }
        return str;
    }
    
    public void setPickerRange(int start, int end)
    {
        DatePicker localDatePicker = this.datePicker;
        if (localDatePicker != null) {
            // Forwards the year bounds to the picker; the call does nothing while the picker is
            // null.
            localDatePicker.setYearRange(start, end);
        }
    }
    
    /**
     * Every method here is called after the dialog has dismissed itself. A confirm calls exactly
     * one of onBoxCheckedConfirm and onConfirm, and a cancel calls onCancel.
     */
    public interface OnButtonClickCallback
    {
        void onBoxCheckedConfirm();
        
        void onCancel(DatePicker datePicker);
        
        void onConfirm(DatePicker datePicker);
    }
}
