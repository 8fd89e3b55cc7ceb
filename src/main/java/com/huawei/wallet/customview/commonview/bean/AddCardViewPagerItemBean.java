/*
 * Holds the data for one add-card pager page as plain fields with getters and setters: type,
 * texts, url, video url, extra text, icon, background drawable and sort index. The constructors
 * set the type, texts and drawables; url, videoUrl, extra and sortIndex start as null or 0 and
 * come only from setters. The pager adapter reads the type for button color and click callbacks,
 * the texts for its views, videoUrl and background for the page backdrop, and url for URL clicks.
 */
package com.huawei.wallet.customview.commonview.bean;

import android.graphics.drawable.Drawable;

/**
 * add card view pager item bean
 *
 */
public class AddCardViewPagerItemBean {
    public String type;

    public String title1;

    public String title2;

    public String buttonText;

    public String extra;

    /**
     * Passed with the type to the URL and bottom click listeners.
     */
    public String url;

    /**
     * Checked for a matching local video file; if none exists, the background drawable is shown
     * alone.
     */
    public String videoUrl;

    public String bottomDes;

    public Drawable icon;

    /**
     * Shown as the page image, under a local video when one exists or on its own otherwise.
     */
    public Drawable background;

    public int sortIndex;

    public AddCardViewPagerItemBean(String type, String title1, String title2, String bottomDes,
        String buttonText) {
        // Delegates with no icon and no background, so a page built this way has no fallback image
        // unless setBackground is called.
        this(type, title1, title2, bottomDes, buttonText, null, null);
    }

    /**
     * AddCardViewPagerItemBean constructor
     *
     * @param type type of card
     * @param title1 card title1
     * @param title2 card title2
     * @param bottomDes card bottom description
     * @param buttonText card bottom button text
     * @param icon card icon
     * @param background card background
     */
    public AddCardViewPagerItemBean(String type, String title1, String title2, String bottomDes, String buttonText,
        Drawable icon, Drawable background) {
        this.type = type;
        this.title1 = title1;
        this.title2 = title2;
        this.bottomDes = bottomDes;
        this.buttonText = buttonText;
        this.icon = icon;
        this.background = background;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getBottomDes() {
        return this.bottomDes;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public Drawable getBackground() {
        return this.background;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle1() {
        return this.title1;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getType() {
        return this.type;
    }

    public void setIcon(Drawable mIcon) {
        this.icon = mIcon;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.videoUrl = mVideoUrl;
    }

    public void setButtonText(String mButtonText) {
        this.buttonText = mButtonText;
    }

    public void setBottomDes(String bottomDes) {
        this.bottomDes = bottomDes;
    }

    public void setSortIndex(int mSortIndex) {
        this.sortIndex = mSortIndex;
    }

    public void setBackground(Drawable mBackground) {
        this.background = mBackground;
    }

    public void setExtra(String mExtra) {
        this.extra = mExtra;
    }

    public void setUrl(String mUrl) {
        this.url = mUrl;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setType(String type) {
        this.type = type;
    }
}
