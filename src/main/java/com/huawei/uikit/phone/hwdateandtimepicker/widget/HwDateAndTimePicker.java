package com.huawei.uikit.phone.hwdateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwDateAndTimePicker
 */

public class HwDateAndTimePicker extends com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePicker {
    /**
     * HwDateAndTimePicker constructor
     *
     * @param context the context
     */
    public HwDateAndTimePicker(@NonNull Context context) {
        // Each constructor passes straight to the parent. No default style attribute is chosen at
        // this level.
        super(context);
    }

    /**
     * HwDateAndTimePicker constructor
     *
     * @param context the context
     * @param attrs   AttributeSet
     */
    public HwDateAndTimePicker(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * HwDateAndTimePicker constructor
     *
     * @param context      the context
     * @param attrs        AttributeSet
     * @param defStyleAttr int
     */
    public HwDateAndTimePicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Style resolution is left entirely to the parent class.
        super(context, attrs, defStyleAttr);
    }
}
