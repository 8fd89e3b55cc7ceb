/*
 * Holds the data for one service item in a four-grid view: its texts, light and dark icon URLs,
 * animation settings, validity times, corner mark and click settings. Every field is public, so
 * callers can read and write fields directly or through the matching getter and setter. The
 * accessors only read or store a field and never check or convert a value. Time and rule values
 * are kept as the strings or ints they were given.
 */
package com.huawei.wallet.customview.fourgridview.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 四宫格服务内容
 *
 */
public class FourGridServiceBean extends BaseServiceCardBean {
    /** 服务名称 */
    public String title;

    /** 服务副标题 */
    public String tips;

    /** 第一帧 ICON地址 */
    public String iconUrl;

    /** 深色模式-第一帧 ICON地址 */
    public String iconUrlDark;

    /** 最后一帧图标 */
    public String lastFrameIconUrl;

    /** 动画帧个数 */
    public int animationNumber;

    /** 动画执行规则 */
    public String animationRules;

    /** 语言 */
    public String language;

    /** 生效时间 */
    public String startTime;

    /** 失效时间 */
    public String endTime;

    /** 角标模型 */
    public String cornerMarkerMode;

    /** 角标 */
    public String cornerMark;

    /** 点击规则 */
    public int clickRules;

    /** 点击标志 */
    public boolean clickFlag;

    /**
    * 图标的ID
    */
    public int iconID;


    /**
     * Returns the stored frame count as set. Nothing here ties it to the icon URLs or to
     * animationRules, so a count of 0 is returned unchanged.
     */
    public int getAnimationNumber() {
        return animationNumber;
    }

    public String getAnimationRules() {
        return animationRules;
    }

    /**
     * Returns the int exactly as stored. Unlike clickFlag, this value is never read or changed by
     * any other method of this class.
     */
    public int getClickRules() {
        return clickRules;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public String getCornerMarkerMode() {
        return cornerMarkerMode;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIconID() {
        return iconID;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlDark() {
        return iconUrlDark;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastFrameIconUrl() {
        return lastFrameIconUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Boolean getter named in the is-form. A bean that was never set returns false, the default
     * for the field.
     */
    public boolean isClickFlag() {
        return clickFlag;
    }

    /**
     * Setters store their argument unchecked. For example, a negative frame count or a null string
     * is kept as given.
     */
    public void setAnimationNumber(int animationNumber) {
        this.animationNumber = animationNumber;
    }

    public void setAnimationRules(String animationRules) {
        this.animationRules = animationRules;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }

    public void setClickRules(int clickRules) {
        this.clickRules = clickRules;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setCornerMarkerMode(String cornerMarkerMode) {
        this.cornerMarkerMode = cornerMarkerMode;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * iconID is an int kept apart from the icon URL strings. Setting one never clears or changes
     * the other.
     */
    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlDark(String iconUrlDark) {
        this.iconUrlDark = iconUrlDark;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastFrameIconUrl(String lastFrameIconUrl) {
        this.lastFrameIconUrl = lastFrameIconUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
