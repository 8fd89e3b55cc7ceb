/*
 * Carries ViewPager layout values from BannerAdapterOperator's builders to applyBannerStyle, which
 * copies them onto the pager. It holds only the page margin, four paddings and the clip-to-padding
 * flag.
 */
package com.huawei.wallet.ui.ad.operator;

public class BannerSettingConfig {
    /**
     * Defaults to false; every builder in BannerAdapterOperator sets it to false explicitly.
     */
    public boolean clipToPadding;

    public int pageMargin;

    public int paddingLeft;

    public int paddingRight;

    /**
     * Top and bottom default to 0 and keep it, because no builder calls their setters.
     */
    public int paddingTop = 0;

    public int paddingBottom = 0;

    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    public boolean isClipToPadding() {
        return this.clipToPadding;
    }

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    public int getPageMargin() {
        return this.pageMargin;
    }

    public int getPaddingRight() {
        return this.paddingRight;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setClipToPadding(boolean clipToPadding) {
        this.clipToPadding = clipToPadding;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }
}
