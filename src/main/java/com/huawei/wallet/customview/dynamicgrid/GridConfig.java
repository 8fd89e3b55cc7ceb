/*
 * Holds the cell title text size in pixels, the text color and the title's top margin read by
 * DynamicGridView; one instance is shared with IconAdapter, and unset values stay 0.
 */
package com.huawei.wallet.customview.dynamicgrid;

public class GridConfig {

    public float textSize;

    public int textColor;

    public int margin = 0;

    public int getMargin() {
        return margin;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
