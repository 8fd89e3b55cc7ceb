/*
 * Holds one grid entry's display, link, timing and badge attributes as private fields with plain
 * accessors, adding them to what BaseGoodsBean carries. No accessor checks, converts or
 * substitutes its value.
 */
package com.huawei.wallet.usercenter.main.home.gridviewpager;

import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 首页网格的信息实体
 */
@KeepNotProguard
public class GridViewBean extends BaseGoodsBean {
    /**
     * Until a setter or a deserializer fills them, String fields are null, int fields are 0 and
     * boolean fields are false. Callers must handle null strings, because the getters return them
     * unchanged.
     */
    private String dicName;

    private String iconUrlDark;

    private String iconUrl;

    /**
     * An int with no range enforced here; any value passed to setClickRules comes back unchanged.
     */
    private int clickRules;

    private String lastFrameIconUrl;

    private int animationNumber;

    private String url;

    private String redirectName;

    /**
     * The field keeps the "is" prefix, while its accessors are isJumpToThird() and
     * setJumpToThird(). Tools that map by field name therefore see isJumpToThird, and tools that
     * map by property name see jumpToThird.
     */
    private boolean isJumpToThird;

    private String reserveRedirectUrl1;

    private String reserveRedirectUrl2;

    private String extAttr;

    private String classSort;

    private String icon;

    private String badge;

    private String className;

    private String localizedClassName;

    private String title;

    private String manufacturer;

    private String itemName;

    private String appendClientVersion;

    private String tips;

    private String npsVersion;

    private String localized;

    private String animationRules;

    private int fileUploader;

    /**
     * Start and end times are stored as unparsed strings, so parsing, comparing or checking them
     * is left to callers.
     */
    private String startTime;

    private String endTime;

    private String guestType;

    private String supportType;

    /**
     * A plain boolean read through isBadgeBusinessSupport(); it is false unless set.
     */
    private boolean badgeBusinessSupport;

    /**
     * cornerMarkerMode and cornerMark are stored separately, and setting one never changes the
     * other.
     */
    private String cornerMarkerMode;

    private String cornerMark;

    public String getDicName() {
        return this.dicName;
    }

    public String getIconUrlDark() {
        return this.iconUrlDark;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getClickRules() {
        return this.clickRules;
    }

    public String getLastFrameIconUrl() {
        return this.lastFrameIconUrl;
    }

    public int getAnimationNumber() {
        return this.animationNumber;
    }

    public String getUrl() {
        return this.url;
    }

    public String getRedirectName() {
        return this.redirectName;
    }

    public String getReserveRedirectUrl1() {
        return this.reserveRedirectUrl1;
    }

    public String getReserveRedirectUrl2() {
        return this.reserveRedirectUrl2;
    }

    public String getExtAttr() {
        return this.extAttr;
    }

    public String getClassSort() {
        return this.classSort;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getBadge() {
        return this.badge;
    }

    public String getClassName() {
        return this.className;
    }

    public String getLocalizedClassName() {
        return this.localizedClassName;
    }

    public String getTitle() {
        return this.title;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getAppendClientVersion() {
        return this.appendClientVersion;
    }

    public String getTips() {
        return this.tips;
    }

    public String getNpsVersion() {
        return this.npsVersion;
    }

    public String getLocalized() {
        return this.localized;
    }

    public String getAnimationRules() {
        return this.animationRules;
    }

    public int getFileUploader() {
        return this.fileUploader;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getGuestType() {
        return this.guestType;
    }

    public String getSupportType() {
        return this.supportType;
    }

    public boolean isBadgeBusinessSupport() {
        return this.badgeBusinessSupport;
    }

    public String getCornerMarkerMode() {
        return this.cornerMarkerMode;
    }

    public String getCornerMark() {
        return this.cornerMark;
    }

    /**
     * Setters assign the argument exactly as given, including null, with no validation.
     */
    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setIconUrlDark(String iconUrlDark) {
        this.iconUrlDark = iconUrlDark;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setClickRules(int clickRules) {
        this.clickRules = clickRules;
    }

    public void setLastFrameIconUrl(String lastFrameIconUrl) {
        this.lastFrameIconUrl = lastFrameIconUrl;
    }

    public void setAnimationNumber(int animationNumber) {
        this.animationNumber = animationNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRedirectName(String redirectName) {
        this.redirectName = redirectName;
    }

    /**
     * Getter for the isJumpToThird field. It sits among the setters but is paired with
     * setJumpToThird().
     */
    public boolean isJumpToThird() {
        return this.isJumpToThird;
    }

    public void setJumpToThird(boolean jumpToThird) {
        this.isJumpToThird = jumpToThird;
    }

    public void setReserveRedirectUrl1(String reserveRedirectUrl1) {
        this.reserveRedirectUrl1 = reserveRedirectUrl1;
    }

    public void setReserveRedirectUrl2(String reserveRedirectUrl2) {
        this.reserveRedirectUrl2 = reserveRedirectUrl2;
    }

    public void setExtAttr(String extAttr) {
        this.extAttr = extAttr;
    }

    public void setClassSort(String classSort) {
        this.classSort = classSort;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setLocalizedClassName(String localizedClassName) {
        this.localizedClassName = localizedClassName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setAppendClientVersion(String appendClientVersion) {
        this.appendClientVersion = appendClientVersion;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setNpsVersion(String npsVersion) {
        this.npsVersion = npsVersion;
    }

    public void setLocalized(String localized) {
        this.localized = localized;
    }

    public void setAnimationRules(String animationRules) {
        this.animationRules = animationRules;
    }

    public void setFileUploader(int fileUploader) {
        this.fileUploader = fileUploader;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGuestType(String guestType) {
        this.guestType = guestType;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    public void setBadgeBusinessSupport(boolean badgeBusinessSupport) {
        this.badgeBusinessSupport = badgeBusinessSupport;
    }

    public void setCornerMarkerMode(String cornerMarkerMode) {
        this.cornerMarkerMode = cornerMarkerMode;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }
}
