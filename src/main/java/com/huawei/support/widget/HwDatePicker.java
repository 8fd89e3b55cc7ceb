package com.huawei.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support kit's name for the UI kit's date picker.
 */
public class HwDatePicker extends com.huawei.uikit.hwdatepicker.widget.HwDatePicker {
    public HwDatePicker(Context context) {
        super(context);
    }

    public HwDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
