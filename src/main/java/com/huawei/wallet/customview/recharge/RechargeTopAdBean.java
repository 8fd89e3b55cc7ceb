/*
 * Holds the data for the top advertising banner of the recharge page as a service-card bean.
 * Besides the base card fields, it carries a small picture URL, a link target with its web title,
 * a go-to button title with its text and background colors, an italic text with its color, a top
 * title with its color, and a background color. Background images come as six URLs, normal, fold
 * and landscape pad, each with a dark-mode variant. The bean only stores them and leaves the
 * choice of image to its callers.
 */
package com.huawei.wallet.customview.recharge;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 顶部广告bean
 */
@SuppressWarnings({"PMD.TooManyFields"})
public class RechargeTopAdBean extends BaseServiceCardBean {
    // Kept as text: this class neither parses nor validates it, so a malformed value only shows up
    // where a caller converts it.
    private String backgroundColorString;
    private String littlePicUrl;
    // The link target, paired with webTitle, which is kept as its own field.
    private String webAddressUrl;
    private String webTitle;
    // The button title, its text color and its background color are three independent fields, and
    // any of them may be null when unset.
    private String gotoBtnTitle;
    private String gotoBtnTitleColorString;
    private String gotoBtnBackColorString;
    // The italic text and its color are set separately, so one can exist without the other.
    private String italicsTextString;
    private String italicsTextColorString;
    // Top title text. Its color lives in topTitleColorString, with the same raw-string format as
    // the other color fields.
    private String topTitle;
    private String topTitleColorString;
    /**
     * 普通背景图
     */
    private String normalBackgroundUrl;
    /**
     * 暗黑模式背景图
     */
    private String normalDarkBackgroundUrl;
    /**
     * 折叠屏背景图
     */
    private String foldBackgroundUrl;
    /**
     * 折叠屏暗黑模式背景图
     */
    private String foldDarkBackgroundUrl;
    /**
     * 大屏背景图
     */
    private String landscapePadBackgroundUrl;
    /**
     * 大屏暗黑模式背景图
     */
    private String landscapePadDarkBackgroundUrl;

    public String getBackgroundColorString() {
        return backgroundColorString;
    }

    // No fallback: if the fold image is unset, this returns null rather than the normal background
    // URL.
    public String getFoldBackgroundUrl() {
        return foldBackgroundUrl;
    }

    // Dark-mode counterpart of the fold background, with no fallback to foldBackgroundUrl or
    // normalDarkBackgroundUrl.
    public String getFoldDarkBackgroundUrl() {
        return foldDarkBackgroundUrl;
    }

    public String getGotoBtnBackColorString() {
        return gotoBtnBackColorString;
    }

    public String getGotoBtnTitle() {
        return gotoBtnTitle;
    }

    public String getGotoBtnTitleColorString() {
        return gotoBtnTitleColorString;
    }

    public String getItalicsTextColorString() {
        return italicsTextColorString;
    }

    public String getItalicsTextString() {
        return italicsTextString;
    }

    // Landscape pad background, returned as stored with no fallback to the normal image.
    public String getLandscapePadBackgroundUrl() {
        return landscapePadBackgroundUrl;
    }

    public String getLandscapePadDarkBackgroundUrl() {
        return landscapePadDarkBackgroundUrl;
    }

    public String getLittlePicUrl() {
        return littlePicUrl;
    }

    // The normal background, independent of the fold and landscape pad variants. Setting it does
    // not fill the other image fields.
    public String getNormalBackgroundUrl() {
        return normalBackgroundUrl;
    }

    public String getNormalDarkBackgroundUrl() {
        return normalDarkBackgroundUrl;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public String getTopTitleColorString() {
        return topTitleColorString;
    }

    public String getWebAddressUrl() {
        return webAddressUrl;
    }

    public String getWebTitle() {
        return webTitle;
    }

    // Stores the color string exactly as given, with no format check. The other color setters
    // behave the same way.
    public void setBackgroundColorString(String backgroundColorString) {
        this.backgroundColorString = backgroundColorString;
    }

    public void setFoldBackgroundUrl(String foldBackgroundUrl) {
        this.foldBackgroundUrl = foldBackgroundUrl;
    }

    public void setFoldDarkBackgroundUrl(String foldDarkBackgroundUrl) {
        this.foldDarkBackgroundUrl = foldDarkBackgroundUrl;
    }

    public void setGotoBtnBackColorString(String gotoBtnBackColorString) {
        this.gotoBtnBackColorString = gotoBtnBackColorString;
    }

    public void setGotoBtnTitle(String gotoBtnTitle) {
        this.gotoBtnTitle = gotoBtnTitle;
    }

    public void setGotoBtnTitleColorString(String gotoBtnTitleColorString) {
        this.gotoBtnTitleColorString = gotoBtnTitleColorString;
    }

    public void setItalicsTextColorString(String italicsTextColorString) {
        this.italicsTextColorString = italicsTextColorString;
    }

    public void setItalicsTextString(String italicsTextString) {
        this.italicsTextString = italicsTextString;
    }

    public void setLandscapePadBackgroundUrl(String landscapePadBackgroundUrl) {
        this.landscapePadBackgroundUrl = landscapePadBackgroundUrl;
    }

    public void setLandscapePadDarkBackgroundUrl(String landscapePadDarkBackgroundUrl) {
        this.landscapePadDarkBackgroundUrl = landscapePadDarkBackgroundUrl;
    }

    public void setLittlePicUrl(String littlePicUrl) {
        this.littlePicUrl = littlePicUrl;
    }

    public void setNormalBackgroundUrl(String normalBackgroundUrl) {
        this.normalBackgroundUrl = normalBackgroundUrl;
    }

    public void setNormalDarkBackgroundUrl(String normalDarkBackgroundUrl) {
        this.normalDarkBackgroundUrl = normalDarkBackgroundUrl;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public void setTopTitleColorString(String topTitleColorString) {
        this.topTitleColorString = topTitleColorString;
    }

    public void setWebAddressUrl(String webAddressUrl) {
        this.webAddressUrl = webAddressUrl;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }
}
