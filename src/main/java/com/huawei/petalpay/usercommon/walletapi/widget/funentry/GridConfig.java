/*
 * Holds the grid's text size in pixels, its text color as a packed ARGB int and its item spacing
 * in pixels, filled by FunGridView from style attributes; each value is zero unless set.
 */
package com.huawei.petalpay.usercommon.walletapi.widget.funentry;

public class GridConfig {
    private float textSize;

    private int textColor;

    private int betweenMargin = 0;


    public int getBetweenMargin() {
        return betweenMargin;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }


    public void setBetweenMargin(int betweenMargin) {
        this.betweenMargin = betweenMargin;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
