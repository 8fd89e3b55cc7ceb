package com.huawei.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support kit's name for com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker.
 */
public class HwAdvancedNumberPicker extends com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker {
    public HwAdvancedNumberPicker(Context context) {
        super(context);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
