/*
 * A button that turns on uniform text auto-sizing from its constructors and then bounds it with
 * its own text size. After inflation, and on every setTextSize, the maximum becomes the current
 * size in sp and the minimum comes from getMinTextSize, with step 1 in unit 2 (scaled pixels).
 */
package com.huawei.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.TextViewCompat;

public class AutoResizeButton extends AppCompatButton {
    public static final int AUTO_SIZE_TYPE = 1;
    public static final int MAX_AUTO_SIZE = 6;

    public AutoResizeButton(Context context) {
        super(context);
        initAutoSize();
    }

    public AutoResizeButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAutoSize();
    }

    public AutoResizeButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAutoSize();
    }

    private void initAutoSize() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, 1);
    }

    /**
     * Divides by scaledDensity and rounds half up, for example 42 px at 3.0 gives 14.5, which
     * truncates to 14 sp.
     */
    public static int px2sp(Context context, float f) {
        return (int) ((f / context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public final int getMinTextSize(int i) {
        // Sizes up to 6 drop by one (6 becomes 5, 3 becomes 2), and every larger size gets a floor
        // of 6 (14 still gives 6).
        return i <= 6 ? i - 1 : 6;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int textSize = (int) getTextSize();
        int iPx2sp = px2sp(getContext(), textSize);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, getMinTextSize(iPx2sp), iPx2sp, 1, 2);
    }

    @Override
    public void setTextSize(float f) {
        // The float is taken in sp and cut to an int, so 15.7 gives a 15 sp maximum and a 6 sp
        // minimum. The auto-size range is set before super.setTextSize.
        int i = (int) f;
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, getMinTextSize(i), i, 1, 2);
        super.setTextSize(f);
    }
}
