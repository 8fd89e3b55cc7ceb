/*
 * Holds the fields of one beacon approach message as a plain mutable bean. Every field is private
 * with a matching getter and setter, and no method validates, trims or converts a value. Unset
 * fields keep Java defaults: null for the strings, 0 for the numeric fields and false for the
 * three flags.
 */
package com.huawei.wallet.passcommon.base.beacon.model;

/**
 * No method links one field to another, so showHeadsUp, showLock and showCommon are independent,
 * and any mix of them, all or none, may be true at once.
 */
public class BcApproachBean {
    private String beaconId;

    /**
     * 商户id
     */
    private String businessId;

    private String serviceId;

    /**
     * 显示的标题
     */
    private String mainTitle;

    /**
     * 显示的副标题
     */
    private String subTitle;

    /**
     * 商户
     */
    private String business;

    /**
     * 图片链接
     */
    private String backgroundImg;

    /**
     * 持续时长
     */
    private long duration;

    /**
     * style is a plain int with no allowed set of values checked here; it reads 0 until a setter
     * runs.
     */
    private int style;

    private String subSpan;

    /**
     * 跳转链接
     */
    private String linkUrl;

    /**
     * closeButton is an int rather than a boolean, so any integer given to the setter is kept as
     * is.
     */
    private int closeButton;

    private String heroImage;

    private String subBusiness;

    /**
     * extendTime and stayDuration are int while duration is long, so only duration can hold a
     * value beyond the int range.
     */
    private int extendTime;

    /**
     * labelList is held as one String here, whereas CommonBusinessBean keeps its labelList as a
     * JSONArray; moving a value between the two beans needs a conversion that neither class
     * performs.
     */
    private String labelList;

    /**
     * 是否为Heads Up消息
     */
    private boolean showHeadsUp;

    /**
     * 是否为锁屏消息
     */
    private boolean showLock;

    private int stayDuration;

    private String buttonName;

    private boolean showCommon;

    /**
     * Getters return the stored value unchanged, so a string field never set reads as null and
     * callers must handle that.
     */
    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getBusiness() {
        return business;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getButtonName() {
        return buttonName;
    }

    public int getCloseButton() {
        return closeButton;
    }

    public long getDuration() {
        return duration;
    }

    public int getExtendTime() {
        return extendTime;
    }

    public String getHeroImage() {
        return heroImage;
    }

    public String getLabelList() {
        return labelList;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getStayDuration() {
        return stayDuration;
    }

    public int getStyle() {
        return style;
    }

    public String getSubBusiness() {
        return subBusiness;
    }

    public String getSubSpan() {
        return subSpan;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isShowCommon() {
        return showCommon;
    }

    public boolean isShowHeadsUp() {
        return showHeadsUp;
    }

    public boolean isShowLock() {
        return showLock;
    }

    /**
     * Setters overwrite the field with whatever is passed, null included, with no checks.
     */
    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setCloseButton(int closeButton) {
        this.closeButton = closeButton;
    }

    /**
     * The duration is stored in whatever unit the caller uses; nothing here converts it.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExtendTime(int extendTime) {
        this.extendTime = extendTime;
    }

    public void setHeroImage(String heroImage) {
        this.heroImage = heroImage;
    }

    public void setLabelList(String labelList) {
        this.labelList = labelList;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Setting one display flag leaves the other two flags untouched.
     */
    public void setShowCommon(boolean showCommon) {
        this.showCommon = showCommon;
    }

    public void setShowHeadsUp(boolean showHeadsUp) {
        this.showHeadsUp = showHeadsUp;
    }

    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
    }

    public void setStayDuration(int stayDuration) {
        this.stayDuration = stayDuration;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSubBusiness(String subBusiness) {
        this.subBusiness = subBusiness;
    }

    public void setSubSpan(String subSpan) {
        this.subSpan = subSpan;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
