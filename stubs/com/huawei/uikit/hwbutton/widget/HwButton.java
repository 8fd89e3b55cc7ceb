// Stand-in for the UI kit's HwButton: a Button that can shrink its text to fit (setAutoTextInfo,
// setAutoTextSize), show a waiting state, and has a focus ring drawable for subclasses to draw.
package com.huawei.uikit.hwbutton.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;

public class HwButton extends Button {
    private final GradientDrawable focusedDrawable = new GradientDrawable();
    private final int focusedPathWidth;
    private final int focusedPathPadding;
    private float minTextSizePx;
    private float stepPx;

    public HwButton(Context context) {
        this(context, null);
    }

    public HwButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        focusedPathWidth = Math.round(2 * density);
        focusedPathPadding = Math.round(2 * density);
        focusedDrawable.setCornerRadius(24 * density);
        focusedDrawable.setStroke(focusedPathWidth, 0xFF0A59F7);
    }

    public Drawable getFocusedDrawable() {
        return focusedDrawable;
    }

    public int getFocusedPathWidth() {
        return focusedPathWidth;
    }

    public int getFocusedPathPadding() {
        return focusedPathPadding;
    }

    /** While waiting the button is disabled and shows a loading mark before text; text null keeps the text. */
    public void setWaitingEnable(boolean waiting, String text) {
        if (text != null) {
            setText(text);
        }
        setEnabled(!waiting);
        if (waiting) {
            HwGravitationalLoadingDrawable loading = new HwGravitationalLoadingDrawable();
            loading.r(getCurrentTextColor());
            int size = Math.round(getTextSize());
            loading.setBounds(0, 0, size, size);
            setCompoundDrawablesRelative(loading, null, null, null);
            loading.start();
        } else {
            setCompoundDrawablesRelative(null, null, null, null);
        }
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
