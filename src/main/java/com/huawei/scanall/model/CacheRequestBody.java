/*
 * Builds a request payload with preset defaults: a fixed transaction ID, protocol and service
 * versions, language and country codes, a start index of 0 and a cache version of "0". Package
 * name, app version and SDK version are read from AppConfig and DefaultAppInfo when each instance
 * is created, so a later change there does not reach an instance already built. Every field has a
 * matching getter and setter.
 */
package com.huawei.scanall.model;

import scan.base.core.DefaultAppInfo;

import com.huawei.scanall.AppConfig;

public class CacheRequestBody {
    /**
     * The same ID is preset on every instance; set a new value per request if each call needs its
     * own.
     */
    public String transactionID = "21b47c41d4354d02b6ac4bd810f2395e";
    public String version = "1";
    public DeviceInfo deviceInfo = new DeviceInfo();
    public String lang = "CH";
    public String homeCountry = "cn";
    public String appPkgName = AppConfig.getPackageName();
    public String appVersion = AppConfig.getVersionName();
    public String sdkVersion = DefaultAppInfo.getSdkVersion();
    public String serviceVersion = "service1.0.0";
    /**
     * These two fields have no default and stay null until setChannelId or setEntryName is called.
     */
    public String channelId;
    public String entryName;
    public String hmsCoreAppId = "huawei";
    public int startIdx = 0;
    /**
     * Kept as a String here, while CacheResult holds cacheVersion as an int, so moving a value
     * between the two needs a conversion.
     */
    public String cacheVersion = "0";

    public String getTransactionID() {
        return transactionID;
    }

    public String getVersion() {
        return version;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getLang() {
        return lang;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getEntryName() {
        return entryName;
    }

    public String getHmsCoreAppId() {
        return hmsCoreAppId;
    }

    public int getStartIdx() {
        return startIdx;
    }

    public String getCacheVersion() {
        return cacheVersion;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public void setHmsCoreAppId(String hmsCoreAppId) {
        this.hmsCoreAppId = hmsCoreAppId;
    }

    public void setStartIdx(int startIdx) {
        this.startIdx = startIdx;
    }

    public void setCacheVersion(String cacheVersion) {
        this.cacheVersion = cacheVersion;
    }
}
