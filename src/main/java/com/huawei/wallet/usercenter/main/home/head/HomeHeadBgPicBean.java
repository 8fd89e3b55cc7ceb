/*
 * Holds the strings for one home header banner: a main picture and a background picture, each in
 * light and dark and in left-to-right and right-to-left variants, plus slogan text, a white-icon
 * flag and a redirect name. HomeHeadBgPicJsonAdapter fills it from keyed server fields.
 * HomeHeadBgPicManager reads it to pick the variant for the current theme and layout direction.
 * The manager also compares two instances through toString, so it does not redraw a banner that
 * has not changed.
 */
package com.huawei.wallet.usercenter.main.home.head;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 首页卡片数据
 *
 */
public class HomeHeadBgPicBean extends BaseServiceCardBean {
    /**
     *从服务器获取的化背景图片的url
     */
    private String rliBgPicUrl;

    /**
     * 从服务器获取的化背景图片的暗黑版url
     */
    private String rliBgPicDarkUrl;

    /**
     * 从服务器获取的主要图片的url
     */
    private String picUrl;

    /**
     * 从服务器获取的主要图片的暗黑版url
     */
    private String picDarkUrl;

    /**
     * 从服务器获取的广告语
     */
    private String text;

    /**
     * 从服务器获取的是否为白色字体
     */
    private String isWhiteIcon;

    /**
     * 阿語化背景图片的url
     */
    private String rtlRliBgPicUrl;

    /**
     * 阿語暗黑版化背景图片的url
     */
    private String rtlRliBgPicDarkUrl;

    /**
     * 阿語主要图片的url
     */
    private String rtlPicUrl;

    /**
     * 阿語主要图片的暗黑版url
     */
    private String rtlPicDarkUrl;

    /**
     * 名称
     */
    private String redirectName;

    /**
     * 从服务器获取的图片的url
     *
     * @return String
     */
    public String getPicUrl() {
        // Filled from the key "picUrl[1]". The manager returns it as-is only in light theme with a
        // left-to-right language; in any other case one of the dark or right-to-left variants
        // replaces it, even when that variant is null.
        return picUrl;
    }

    /**
     * 设置图片地址
     *
     * @param picUrl 图片地址
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * 暗黑版图片的url
     *
     * @return 图片地址
     */
    public String getPicDarkUrl() {
        return picDarkUrl;
    }

    /**
     * 设置暗黑版图片地址
     *
     * @param picDarkUrl 暗黑版图片地址
     */
    public void setPicDarkUrl(String picDarkUrl) {
        this.picDarkUrl = picDarkUrl;
    }

    /**
     * 获取广告语
     */
    public String getText() {
        return text;
    }

    /**
     * 设置广告语
     *
     * @param text 广告语
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 是否为白色字体
     */
    public String getIsWhiteIcon() {
        // The value is kept as raw text. The manager treats only "Y", in any letter case, as
        // white, so null, empty or any other text means not white.
        return isWhiteIcon;
    }

    /**
     * 设置是否为白色字体
     *
     * @param isWhiteIcon 是否为白色字体
     */
    public void setIsWhiteIcon(String isWhiteIcon) {
        this.isWhiteIcon = isWhiteIcon;
    }

    /**
     * 获取rill的url
     */
    public String getRliBgPicUrl() {
        return rliBgPicUrl;
    }

    /**
     * 设置rill的url
     *
     * @param rliBgPicUrl rill的url
     */
    public void setRliBgPicUrl(String rliBgPicUrl) {
        this.rliBgPicUrl = rliBgPicUrl;
    }

    /**
     * 获取rill黑暗版的url
     */
    public String getRliBgPicDarkUrl() {
        return rliBgPicDarkUrl;
    }

    /**
     * 设置rill黑暗版的url
     *
     * @param rliBgPicDarkUrl rill黑暗版的url
     */
    public void setRliBgPicDarkUrl(String rliBgPicDarkUrl) {
        this.rliBgPicDarkUrl = rliBgPicDarkUrl;
    }

    /**
     * 获取阿语的url
     */
    public String getRtlPicUrl() {
        return rtlPicUrl;
    }

    /**
     * 设置阿语rill的url
     *
     * @param rtlPicUrl 阿语rill的url
     */
    public void setRtlPicUrl(String rtlPicUrl) {
        this.rtlPicUrl = rtlPicUrl;
    }

    /**
     * 获取阿语rill的url
     */
    public String getRtlRliBgPicUrl() {
        return rtlRliBgPicUrl;
    }

    /**
     * 设置阿语rill的url
     *
     * @param rtlRliBgPicUrl 阿语rill的url
     */
    public void setRtlRliBgPicUrl(String rtlRliBgPicUrl) {
        this.rtlRliBgPicUrl = rtlRliBgPicUrl;
    }

    /**
     * 获取阿语rill黑暗版的url
     */
    public String getRtlPicDarkUrl() {
        return rtlPicDarkUrl;
    }

    /**
     * 设置阿语rill黑暗版的url
     *
     * @param rtlPicDarkUrl 阿语rill黑暗版的url
     */
    public void setRtlPicDarkUrl(String rtlPicDarkUrl) {
        this.rtlPicDarkUrl = rtlPicDarkUrl;
    }

    /**
     * 获取阿语rill黑暗版的url
     */
    public String getRtlRliBgPicDarkUrl() {
        return rtlRliBgPicDarkUrl;
    }

    /**
     * 设置阿语rill黑暗版的url
     *
     * @param rtlRliBgPicDarkUrl 阿语rill黑暗版的url
     */
    public void setRtlRliBgPicDarkUrl(String rtlRliBgPicDarkUrl) {
        this.rtlRliBgPicDarkUrl = rtlRliBgPicDarkUrl;
    }

    /**
     * The override stores the name in this class's own field. The manager sets it as the content
     * description of the banner picture.
     */
    @Override
    public String getRedirectName() {
        return redirectName;
    }

    @Override
    public void setRedirectName(String redirectName) {
        this.redirectName = redirectName;
    }

    /**
     * The manager decides whether a server banner matches the cached one by comparing this string.
     * Only the fields listed here count: redirectName, the service card id and the style are left
     * out, so two beans that differ only in those count as the same banner. A null field appears
     * as the text "null", so null and the literal string "null" compare equal.
     */
    @Override
    public String toString() {
        String info = "";
        info += "picUrl:" + picUrl;
        info += ", picDarkUrl:" + picDarkUrl;
        info += ", text:" + text;
        info += ", rliBgPicUrl:" + rliBgPicUrl;
        info += ", rliBgPicDarkUrl:" + rliBgPicDarkUrl;
        info += ", isWhiteIcon:" + isWhiteIcon;
        info += ", redirectUrl:" + getRedirectUrl();
        info += ", rtlPicUrl:" + rtlPicUrl;
        info += ", rtlRliBgPicUrl:" + rtlRliBgPicUrl;
        info += ", rtlPicDarkUrl:" + rtlPicDarkUrl;
        info += ", rtlRliBgPicDarkUrl:" + rtlRliBgPicDarkUrl;
        return info;
    }
}
