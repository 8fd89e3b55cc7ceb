/*
 * Base holder for request fields that subclasses share: a transaction id, source, package,
 * channel, language, version, user id, two countries and device info. Each getter and setter
 * simply reads or writes its field with no checks, so every field starts as null except version.
 */
package com.huawei.membership.sdk.contracts;

public abstract class CommonParam {

    private String transactionID;
    private String from;
    private String pkgName;
    private String channelId;
    private String lang;
    /**
     * Default kept until setVersion is called; setVersion accepts any value, null included, and
     * replaces it.
     */
    private String version = "00001";
    private String UID;
    private String homeCountry;
    private String registryCountry;
    /**
     * Stored by reference, so changes made to the passed DeviceInfo after setDeviceInfo are seen
     * through getDeviceInfo.
     */
    private DeviceInfo deviceInfo;


    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public String getRegistryCountry() {
        return registryCountry;
    }

    public void setRegistryCountry(String registryCountry) {
        this.registryCountry = registryCountry;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
