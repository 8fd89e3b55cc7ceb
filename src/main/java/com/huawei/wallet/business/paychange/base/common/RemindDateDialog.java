/*
 * Builds a dialog with a wheel picker of reminder days 1 to 28 and confirm and cancel buttons, and
 * reports the user's choice through RemindDateDialogEventListener. The constructor first inflates
 * the layout and wraps it in a dialog, then fills the picker; that order matters because the
 * picker reference is only assigned while the content view is inflated. Each picker value v shows
 * the formatted label at array index v - 1. Value changes, confirm and cancel are forwarded to
 * whichever listener setEventListener last stored. show, cancel and dismiss each check the
 * dialog's showing state first.
 */
package com.huawei.wallet.business.paychange.base.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.util.Locale;

/**
 * 提醒日期选择器
 */
public class RemindDateDialog implements View.OnClickListener {
    public static final String TAG = "RemindDateDialog";
    /**
     * Used to create the dialog, inflate its layout and resolve every label string, so it must be
     * set before initDialog runs.
     */
    public Context context;
    // 提醒回调
    public RemindDateDialog.RemindDateDialogEventListener eventListener;
    // 提醒dialog
    public HwDialogInterface dialog;
    // 日期选择器
    public HwAdvancedNumberPicker dateNumberPicker;
    // 提醒时间字符串id
    public int[] dateStringIds = {
        R.string.paychange_loan_applay_repayment_date_1, R.string.paychange_loan_applay_repayment_date_2,
        R.string.paychange_loan_applay_repayment_date_3, R.string.paychange_loan_applay_repayment_date_4,
        R.string.paychange_loan_applay_repayment_date_5, R.string.paychange_loan_applay_repayment_date_6,
        R.string.paychange_loan_applay_repayment_date_7, R.string.paychange_loan_applay_repayment_date_8,
        R.string.paychange_loan_applay_repayment_date_9, R.string.paychange_loan_applay_repayment_date_10,
        R.string.paychange_loan_applay_repayment_date_11, R.string.paychange_loan_applay_repayment_date_12,
        R.string.paychange_loan_applay_repayment_date_13, R.string.paychange_loan_applay_repayment_date_14,
        R.string.paychange_loan_applay_repayment_date_15, R.string.paychange_loan_applay_repayment_date_16,
        R.string.paychange_loan_applay_repayment_date_17, R.string.paychange_loan_applay_repayment_date_18,
        R.string.paychange_loan_applay_repayment_date_19, R.string.paychange_loan_applay_repayment_date_20,
        R.string.paychange_loan_applay_repayment_date_21, R.string.paychange_loan_applay_repayment_date_22,
        R.string.paychange_loan_applay_repayment_date_23, R.string.paychange_loan_applay_repayment_date_24,
        R.string.paychange_loan_applay_repayment_date_25, R.string.paychange_loan_applay_repayment_date_26,
        R.string.paychange_loan_applay_repayment_date_27, R.string.paychange_loan_applay_repayment_date_28};

    /**
     * 构造方法
     */
    public RemindDateDialog(Context context) {
        // Order matters: initDialog inflates the content view and assigns dateNumberPicker. If
        // initNumberPicker ran first, it would find no picker, log a warning and return, leaving
        // the picker without labels or range.
        this.context = context;
        initDialog();
        initNumberPicker();
    }

    /**
     * Every callback reads this field when the event happens, so a listener set after construction
     * still gets events. Setting null silences them.
     */
    public void setEventListener(RemindDateDialog.RemindDateDialogEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 取消弹出框
     */
    public void cancel() {
        // Guarded so calling cancel on a dialog that is not showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public final void initNumberPicker() {
        // Null here means the layout had no view with the picker id, or this method ran before
        // initDialog.
        if (null == dateNumberPicker) {
            LogPayChange.logWarn(RemindDateDialog.TAG, "the dateNumberPicker widget is null!", false);
            return;
        }
        // There is one label per entry of dateStringIds, so the 28 ids line up with picker values
        // 1 to 28, and value v uses displayedValues[v - 1].
        String[] displayedValues = new String[dateStringIds.length];
        for (int i = 0; i < dateStringIds.length; i++) {
            // Each label inserts the day string into the remind-date template resource, formatted
            // with Locale.ROOT rather than the device's default locale.
            displayedValues[i] = String.format(Locale.ROOT, context.getString(
                R.string.paychange_repayment_remind_date_set), context.getString(dateStringIds[i]));
        }
        dateNumberPicker.setDisplayedValues(displayedValues);
        // The 1..28 range must match the length of displayedValues, because the callbacks below
        // index the label array with value - 1.
        dateNumberPicker.setMinValue(1);
        dateNumberPicker.setMaxValue(28);
        dateNumberPicker.setValue(1);
        // Wrapping lets the wheel scroll from 28 on to 1 and back.
        dateNumberPicker.setWrapSelectorWheel(true);
        // Blocks focus from reaching the picker's child views.
        dateNumberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        dateNumberPicker.setOnValueChangedListener(
            new com.huawei.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(com.huawei.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker picker,
                    int oldVal, int newVal) {
                    if (eventListener != null) {
                        // Picker values start at 1 and the label array at 0, so each value is
                        // shifted by one. For example, a change from 3 to 4 reports the labels at
                        // indexes 2 and 3.
                        eventListener.onDateChanged(dateNumberPicker.getDisplayedValues()[oldVal - 1],
                            dateNumberPicker.getDisplayedValues()[newVal - 1]);
                    }
                }
            });
    }

    public final View createContentView() {
        // Inflated without a parent; initDialog hands the returned view to the dialog.
        View contentView = View.inflate(context, R.layout.dialog_repayment_date_set, null);
        AutoResizeTextView negativeBtn = (AutoResizeTextView) contentView.findViewById(R.id.dialog_negative);
        AutoResizeTextView positiveBtn = (AutoResizeTextView) contentView.findViewById(R.id.dialog_positive);
        // Assigned here rather than in the constructor, which is why initDialog must run before
        // initNumberPicker.
        dateNumberPicker = (HwAdvancedNumberPicker) contentView.findViewById(R.id.date_number_picker);
        // Both buttons go to onClick, which tells them apart by view id.
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        return contentView;
    }

    /**
     * 销毁弹出框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void initDialog() {
        // The dialog is made cancelable; in this class only the negative button calls the
        // listener's onCancel.
        dialog = WidgetBuilder.createDialog(this.context);
        View contentView = createContentView();
        dialog.setCustomContentView(contentView);
        dialog.setCancelable(true);
    }

    /**
     * 设置已选中的值
     */
    public void setSelectedDate(int dateIndex) {
        // dateIndex is a picker value from 1 to 28, not an array index; for example, 15 selects
        // the label at index 14. The call is ignored when there is no picker.
        if (dateNumberPicker != null) {
            dateNumberPicker.setValue(dateIndex);
        }
    }

    /**
     * 展示弹出框
     */
    public void show() {
        // Skips show when the dialog is already showing, so repeated calls do not reopen it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // With no listener, the click is only reported to analytics and the dialog stays open on
        // either button.
        if (eventListener == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.dialog_positive == viewId) {
            // Passes the label, the value as a string and the value as an int; for value 10 that
            // is the label at index 9, "10" and 10. The dialog is dismissed only after the
            // listener returns.
            eventListener.onConfirm(dateNumberPicker.getDisplayedValues()[dateNumberPicker.getValue() - 1],
                "" + dateNumberPicker.getValue(), dateNumberPicker.getValue());
            dialog.dismiss();
        } else if (R.id.dialog_negative == viewId) {
            // Cancel closes the dialog before notifying the listener, the reverse of the confirm
            // order.
            dialog.cancel();
            eventListener.onCancel();
        }
        // Every click with a listener set reaches this analytics call, including clicks on ids
        // other than the two buttons.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 日期选择器事件
     */
    public interface RemindDateDialogEventListener {

        /**
         * 点击确定
         *
         * @param remindDateText 选择的提醒日期展示值
         * @param remindDateValue 选择的提醒日期值
         * @param remindDateIndex 选择的提醒日期索引
         */
        void onConfirm(String remindDateText, String remindDateValue, int remindDateIndex);

        /**
         * 点击取消
         */
        void onCancel();

        /**
         * 值改变
         *
         * @param oldValue 旧值
         * @param newValue 新值
         */
        void onDateChanged(String oldValue, String newValue);
    }
}
