// Stand-in for the UI kit's HwTextView: a TextView whose text can shrink to fit, between a minimum
// size (setAutoTextInfo) and its normal size (setAutoTextSize).
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class HwTextView extends TextView {
    private float minTextSizePx;
    private float stepPx;

    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Smallest size and step for shrinking text, in unit; a minimum of 0 turns shrinking off. */
    public void setAutoTextInfo(int minTextSize, int step, int unit) {
        minTextSizePx = TypedValue.applyDimension(unit, minTextSize, getResources().getDisplayMetrics());
        stepPx = Math.max(1f, TypedValue.applyDimension(unit, step, getResources().getDisplayMetrics()));
        applyAutoSize();
    }

    /** The normal (largest) text size. */
    public void setAutoTextSize(int unit, float size) {
        setTextSize(unit, size);
        applyAutoSize();
    }

    private void applyAutoSize() {
        float max = getTextSize();
        if (minTextSizePx > 0 && max > minTextSizePx) {
            setAutoSizeTextTypeUniformWithConfiguration(Math.round(minTextSizePx), Math.round(max),
                    Math.round(stepPx), TypedValue.COMPLEX_UNIT_PX);
        } else {
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
        }
    }
}
