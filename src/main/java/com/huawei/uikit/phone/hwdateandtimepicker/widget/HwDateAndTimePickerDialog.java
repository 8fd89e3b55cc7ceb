package com.huawei.uikit.phone.hwdateandtimepicker.widget;

import android.app.Activity;

/**
 * hwdateandtimepicker DatePickerDialog
 */

public class HwDateAndTimePickerDialog extends com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog {
    /**
     * HwDateAndTimePickerDialog constructor
     *
     * @param activity                activity context
     * @param onButtonClickCallback   OnButtonClickCallback
     */
    public HwDateAndTimePickerDialog(Activity activity, OnButtonClickCallback onButtonClickCallback) {
        // Only forwards to the parent dialog, and no behavior is added here.
        super(activity, onButtonClickCallback);
    }

    /**
     * HwDateAndTimePickerDialog constructor
     *
     * @param activity              activity context
     * @param styleType             style type
     * @param onButtonClickCallback OnButtonClickCallback
     */
    public HwDateAndTimePickerDialog(Activity activity, int styleType,
        OnButtonClickCallback onButtonClickCallback) {
        // styleType is passed unchanged; the parent decides which values are valid.
        super(activity, styleType, onButtonClickCallback);
    }
}
