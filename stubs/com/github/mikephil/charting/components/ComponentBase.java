// Stand-in for com.github.mikephil.charting.components.ComponentBase (the MPAndroidChart charting
// library): what every chart component has: whether it shows, its offsets and its text style.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = Utils.convertDpToPixel(5f);
    protected float mYOffset = Utils.convertDpToPixel(5f);
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float offsetDp) {
        mXOffset = Utils.convertDpToPixel(offsetDp);
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float offsetDp) {
        mYOffset = Utils.convertDpToPixel(offsetDp);
    }

    public float getTextSize() {
        return mTextSize;
    }

    /** In dp, at most 24. */
    public void setTextSize(float sizeDp) {
        mTextSize = Utils.convertDpToPixel(Math.min(24f, sizeDp));
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
