/*
 * Holds the data for one featured service card on the life page, on top of the fields from
 * BaseServiceCardBean. Each field has a plain getter and setter with no checks or conversion, so a
 * value comes back exactly as stored, null included. Until set, numbers read 0, the flag reads
 * false and strings read null.
 */
package com.huawei.wallet.usercenter.main.life.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 生活页面卡片bean
 */
public class LifeFeaturedServiceBean extends BaseServiceCardBean {
    /**
     * Public as well as exposed through getUrl and setUrl, so direct writes and the setter change
     * the same value.
     */
    public String url;
    private String title;
    private String tips;
    /**
     * An int, so an unset count reads as 0 rather than null.
     */
    private int animationNumber;
    private String animationRules;
    /**
     * Start and end times are kept as raw strings; this class never parses or compares them.
     */
    private String startTime;
    private String endTime;
    /**
     * An int id, kept apart from iconUrl; the bean does not choose between the two.
     */
    private int iconID;
    private String iconUrl;
    /**
     * A separate URL from iconUrl; the bean does not pick either one.
     */
    private String iconUrlDark;
    private String lastFrameIconUrl;
    /**
     * A plain int with no range check, so negative values are stored as given.
     */
    private int clickRules;
    private String language;
    private String badge;
    private String type;
    private String abilityId;
    private String group;
    /**
     * Defaults to false until setClickFlag is called.
     */
    private boolean clickFlag;
    private String itemID;
    /**
     * cornerMark and cornerMarkerMode are two independent strings; setting one does not touch the
     * other.
     */
    private String cornerMark;
    private String cornerMarkerMode;

    public int getAnimationNumber() {
        return animationNumber;
    }

    public void setAnimationNumber(int animationNumber) {
        this.animationNumber = animationNumber;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public String getAnimationRules() {
        return animationRules;
    }

    public void setAnimationRules(String animationRules) {
        this.animationRules = animationRules;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * 获取点击次数
     *
     * @return 次数
     */
    public int getClickRules() {
        return clickRules;
    }

    /**
     * set 点击次数
     *
     * @param clickRules 点击次数
     */
    public void setClickRules(int clickRules) {
        this.clickRules = clickRules;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public String getCornerMarkerMode() {
        return cornerMarkerMode;
    }

    public void setCornerMarkerMode(String cornerMarkerMode) {
        this.cornerMarkerMode = cornerMarkerMode;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * set 结束时间
     *
     * @param endTime 结束时间
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * set 图标地址
     *
     * @param iconUrl 图标地址
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrlDark() {
        return iconUrlDark;
    }

    public void setIconUrlDark(String iconUrlDark) {
        this.iconUrlDark = iconUrlDark;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getLastFrameIconUrl() {
        return lastFrameIconUrl;
    }

    /**
     * set 动画图标地址
     *
     * @param lastFrameIconUrl 动画图标地址
     */
    public void setLastFrameIconUrl(String lastFrameIconUrl) {
        this.lastFrameIconUrl = lastFrameIconUrl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * set 开始时间
     *
     * @param startTime 开始时间
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
