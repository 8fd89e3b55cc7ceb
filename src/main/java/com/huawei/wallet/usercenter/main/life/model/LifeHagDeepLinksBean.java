/*
 * Plain data holder for an app link entry: an app name and package, a brief, an icon, a link URL
 * and minimum-version fields. It does not extend the card base class, and no getter or setter
 * validates or converts anything.
 */
package com.huawei.wallet.usercenter.main.life.model;

/**
 * 生活页面桂花卡片icon、link等bean
 */
public class LifeHagDeepLinksBean {
    /**
     * Boxed Integer, so it can be null; callers that unbox it to int must check for null first or
     * they get a NullPointerException.
     */
    private Integer appLinkType;
    private String appName;
    private String appPackage;
    private String brief;
    private String icon;
    private String linkUrl;
    /**
     * A String, while minPlatformVersion is an Integer, so numeric comparisons on this field need
     * parsing first.
     */
    private String minAndroidAPILevel;
    /**
     * Also boxed and nullable, unlike a primitive int.
     */
    private Integer minPlatformVersion;
    private String miniVersion;

    public Integer getAppLinkType() {
        return appLinkType;
    }

    public void setAppLinkType(Integer appLinkType) {
        this.appLinkType = appLinkType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMinAndroidAPILevel() {
        return minAndroidAPILevel;
    }

    public void setMinAndroidAPILevel(String minAndroidAPILevel) {
        this.minAndroidAPILevel = minAndroidAPILevel;
    }

    public Integer getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public void setMinPlatformVersion(Integer minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public String getMiniVersion() {
        return miniVersion;
    }

    public void setMiniVersion(String miniVersion) {
        this.miniVersion = miniVersion;
    }
}
