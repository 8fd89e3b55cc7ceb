// Stand-in for the UI kit's HwAdvancedNumberPicker: a framework NumberPicker with the kit's value
// listener and formatter types.
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.huawei.uikit.hwadvancednumberpicker.utils.HwFormatter;

public class HwAdvancedNumberPicker extends NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal);
    }

    public HwAdvancedNumberPicker(Context context) {
        super(context);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    public void setFormatter(HwFormatter formatter) {
        super.setFormatter(formatter == null ? null : formatter::format);
    }

    /** Size of the selected value's text, in pixels. */
    public void setSelectedItemTextSize(float size) {
        setTextSize(size);
    }

    /** The framework picker draws every value in one size, that of the selected value. */
    public void setUnselectedItemTextSize(float size) {
    }
}
