/*
 * Common request body fields sent to the code value server: app package and version, channel id,
 * device info, home country, language, several version strings, a transaction id and an HMS Core
 * app id. Subclasses such as CodeRulesRequest add their own fields, and CodeRulesQueryTask turns
 * the whole object into JSON with a default Gson. Gson takes keys from field names and skips null
 * fields, so unset values are absent from the body.
 */
package com.huawei.codevalueplatform.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Request {

    private String appPkgName;

    private String appVersion;

    private String channelId;

    private DeviceInfo deviceInfo;

    private String homeCountry;

    private String lang;

    private String version;

    private String serviceVersion;

    private String sdkVersion;

    private String transactionID;

    private String hmsCoreAppId;

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The accessor name has a CodeValue prefix, but the field is channelId and Gson keys on the
     * field, so the JSON key stays channelId.
     */
    public String getCodeValueChannelId() {
        return channelId;
    }

    public void setCodeValueChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Likewise serialized under the field name transactionID, with a capital ID, not under the
     * accessor name.
     */
    public String getCodeValueTransactionID() {
        return transactionID;
    }

    public void setCodeValueTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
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

    public String getServiceVersion() {
        return serviceVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getHmsCoreAppId() {
        return hmsCoreAppId;
    }

    public void setHmsCoreAppId(String hmsCoreAppId) {
        this.hmsCoreAppId = hmsCoreAppId;
    }
}
