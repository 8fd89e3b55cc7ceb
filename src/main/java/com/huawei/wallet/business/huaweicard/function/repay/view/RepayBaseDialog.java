/*
 * A base class for a single-column picker dialog shared by the repay dialogs. A subclass sets
 * title, context and displayedValues and then calls buildDialog. buildDialog picks a layout and a
 * dialog type from a device check, configures the picker and wires the buttons. The picker keeps
 * selectedValue and selectedIndex in step as the user scrolls. Confirm reports both values through
 * callback, while cancel only dismisses.
 */
package com.huawei.wallet.business.huaweicard.function.repay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.view.discvaluechoose.HCardNumberPicker;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class RepayBaseDialog {
    public RepayDialogBack callback;
    public HwDialogInterface dialog;
    public String selectedValue;
    public HCardNumberPicker numberPicker;
    public Context context;
    public View contentView;
    public String title = "";
    public String[] displayedValues;
    public Boolean useAlertDialog;
    public int selectedIndex = 0;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Builds the picker and its dialog; the selectedIndex stored beforehand becomes the picker's
     * starting position.
     */
    public void buildDialog() {
        // Returns without building anything, leaving dialog null, when there is no context or no
        // values to show.
        if (context == null || displayedValues == null || displayedValues.length == 0) {
            return;
        }
        // The device check decides both the layout and the dialog type, and the picker id is the
        // same in both layouts.
        useAlertDialog = PhoneDeviceUtil.isOtherPhone();
        if (!useAlertDialog) {
            contentView = LayoutInflater.from(context).inflate(R.layout.repay_date_choose, null);
            numberPicker = contentView.findViewById(R.id.repay_number_picker);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.repay_date_choose_android, null);
            numberPicker = contentView.findViewById(R.id.repay_number_picker);
        }
        setupPicker(numberPicker);
        // The AlertDialog path creates and shows the dialog at once without storing it in dialog.
        // As a result, the subclasses' showDialog sees null and builds again on each call.
        if (useAlertDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setView(contentView);
            builder.setPositiveButton(R.string.hwpay_sure, (dialog, which) -> onConfirmClick(dialog, which));
            builder.setNegativeButton(R.string.hwpay_cancel, (dialog, which) -> onCancelButtonClick(dialog, which));
            builder.setCancelable(false).create().show();
        } else {
            // The widget path stores the dialog but does not show it; the caller does that, as the
            // subclasses' showDialog methods do.
            dialog = WidgetBuilder.createDialog(context);
            dialog.setTitle(title);
            dialog.setCustomContentView(contentView);
            dialog.setNegativeButton(R.string.hwpay_cancel, (dialog, which) -> onNegativeButtonClick(dialog, which));
            dialog.setPositiveButton(R.string.hwpay_sure, (dialog, which) -> onConfirmWidgetClick(dialog, which));
            dialog.setCancelable(false);
        }
    }

    @HAInstrumented
    public final void onConfirmClick(DialogInterface dialog, int which) {
        // selectedValue is set when the picker is set up and on each picker change.
        if (callback != null) {
            callback.onResult(selectedValue, selectedIndex);
        }
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onCancelButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onNegativeButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onConfirmWidgetClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResult(selectedValue, selectedIndex);
        }

        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onPickerValueChanged(NumberPicker picker, int oldVal, int newVal) {
        if (displayedValues == null || displayedValues.length <= 0) {
            return;
        }
        // Out-of-range positions are ignored; with three values, newVal 3 or -1 leaves the
        // selection unchanged.
        if (newVal < 0 || newVal >= displayedValues.length) {
            return;
        }
        selectedValue = displayedValues[newVal];
        selectedIndex = newVal;
    }

    public void setDisplayValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
    }

    public final void setupPicker(HCardNumberPicker picker) {
        // Blocking descendant focus keeps the picker's inner edit field from taking focus and
        // opening a keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // Clearing the displayed values before changing the range keeps NumberPicker from checking
        // an old array against the new bounds.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (displayedValues != null) {
            picker.setMaxValue(displayedValues.length - 1);
        }

        picker.setDisplayedValues(displayedValues);
        // NumberPicker clamps setValue to the current range, so selectedValue is taken from
        // getValue and not from selectedIndex.
        picker.setValue(selectedIndex);
        if (displayedValues != null && picker.getValue() < displayedValues.length) {
            selectedValue = displayedValues[picker.getValue()];
        }
        picker.setOnValueChangedListener((picker1, oldVal, newVal) -> onPickerValueChanged(picker1, oldVal, newVal));
    }

    public void setSelectedIndex(int selectedIndex) {
        // Before buildDialog this only stores the index; after it, the picker is also moved and
        // selectedValue is refreshed from the clamped position.
        this.selectedIndex = selectedIndex;
        if (numberPicker != null) {
            numberPicker.setValue(selectedIndex);
            if (displayedValues != null && numberPicker.getValue() < displayedValues.length) {
                selectedValue = displayedValues[numberPicker.getValue()];
            }
        }
    }

    public void setCallback(RepayDialogBack callback) {
        this.callback = callback;
    }

    public interface RepayDialogBack {
        void onResult(String result, int index);
    }
}
