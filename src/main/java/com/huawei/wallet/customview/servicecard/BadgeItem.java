/*
 * Plain data holder for a badge shown on a service card: a style code and text, light- and
 * dark-mode colour hex strings, and fixed or periodic time windows, each with a getter and setter.
 * No method here validates or parses anything. The stored strings are returned exactly as set.
 * Only serviceCardId and badgeBusinessSupport carry Gson's @Expose. A Gson built with
 * excludeFieldsWithoutExposeAnnotation would therefore read and write just those two fields, while
 * a default Gson ignores @Expose and handles every field.
 */
package com.huawei.wallet.customview.servicecard;

import com.google.gson.annotations.Expose;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

/*
 * Description:   定义了标签项的数据bean
 */
@KeepNotProguard
public class BadgeItem {

    /**
     * Boxed Integer, so a missing value stays null rather than 0; callers that unbox it must check
     * for null first.
     */
    private Integer style;                  //样式

    private String text;                    //文本描述

    @Expose
    private String serviceCardId;           //签发该标签的服务卡片id

    /**
     * Primitive boolean, so it reads false whenever it was never set.
     */
    @Expose
    private boolean badgeBusinessSupport;   //是否依附卡片业务判断是否展示

    private String serviceEntryID;

    /**
     * Also a boxed Integer: null means no rule was supplied, which differs from any numeric rule.
     */
    private Integer displayRules;           //前端显示规则

    /**
     * Colours are kept as raw hex strings; nothing here checks their format or converts them to
     * colour ints.
     */
    private String backgroundColourCommon;  //浅色模型下背景颜色hex值

    private String backgroundColourDark;    //深色模型下背景颜色hex值

    private String textColourCommon;        //浅色模型下文字颜色hex值

    private String textColourDark;          //深色模型下文字颜色hex值

    /**
     * The fixed window is held as two strings with no parsing, so their format is whatever the
     * producer wrote.
     */
    private String fixedStartTime;          //限时样式时间数据

    private String fixedEndTime;            //限时样式时间数据

    /**
     * periodType is a free string; how it combines with the period start and end is decided by
     * callers, not here.
     */
    private String periodType;              //限期样式时间数据类型

    private String periodStartTime;         //限期样式时间数据起始时间

    private String periodEndTime;           //限期样式时间数据结束时间

    public String getBackgroundColourCommon() {
        return backgroundColourCommon;
    }

    public String getBackgroundColourDark() {
        return backgroundColourDark;
    }

    public Integer getDisplayRules() {
        return displayRules;
    }

    public String getFixedEndTime() {
        return fixedEndTime;
    }

    public String getFixedStartTime() {
        return fixedStartTime;
    }

    public String getPeriodEndTime() {
        return periodEndTime;
    }

    public String getPeriodStartTime() {
        return periodStartTime;
    }

    public String getPeriodType() {
        return periodType;
    }

    public String getServiceCardId() {
        return serviceCardId;
    }

    public String getServiceEntryID() {
        return serviceEntryID;
    }

    public Integer getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public String getTextColourCommon() {
        return textColourCommon;
    }

    public String getTextColourDark() {
        return textColourDark;
    }

    /**
     * Mirrors the field; the card bean keeps its own separate badgeBusinessSupport flag that is
     * not synced with this one.
     */
    public boolean isBadgeBusinessSupport() {
        return badgeBusinessSupport;
    }

    public void setBackgroundColourCommon(String backgroundColourCommon) {
        this.backgroundColourCommon = backgroundColourCommon;
    }

    public void setBackgroundColourDark(String backgroundColourDark) {
        this.backgroundColourDark = backgroundColourDark;
    }

    public void setBadgeBusinessSupport(boolean badgeBusinessSupport) {
        this.badgeBusinessSupport = badgeBusinessSupport;
    }

    public void setDisplayRules(Integer displayRules) {
        this.displayRules = displayRules;
    }

    public void setFixedEndTime(String fixedEndTime) {
        this.fixedEndTime = fixedEndTime;
    }

    public void setFixedStartTime(String fixedStartTime) {
        this.fixedStartTime = fixedStartTime;
    }

    public void setPeriodEndTime(String periodEndTime) {
        this.periodEndTime = periodEndTime;
    }

    public void setPeriodStartTime(String periodStartTime) {
        this.periodStartTime = periodStartTime;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setServiceEntryID(String serviceEntryID) {
        this.serviceEntryID = serviceEntryID;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColourCommon(String textColourCommon) {
        this.textColourCommon = textColourCommon;
    }

    public void setTextColourDark(String textColourDark) {
        this.textColourDark = textColourDark;
    }
}
