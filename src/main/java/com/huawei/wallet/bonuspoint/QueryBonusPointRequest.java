/*
 * Holds the fields of a bonus-point open-flag query. QueryBonusPointTask turns the whole object
 * into the JSON request body with Gson, so each field name here becomes a JSON key. The access
 * token, device info and home country are also read when the task builds its HTTP headers.
 */
package com.huawei.wallet.bonuspoint;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.base.module.webview.jsinterface.bean.DeviceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryBonusPointRequest extends BaseLibCardServerBaseRequest {
    /**
     * Gson uses the field name as the key, so this serializes as "UID"; renaming any field here
     * changes the request body.
     */
    private String UID;
    /**
     * Used twice: as the Bearer value in the Authorization header and as a body field;
     * QueryBonusPointTask rejects the request when it is empty.
     */
    private String accessToken;
    private String appID;
    private String channelId;
    /**
     * Its app version code becomes the "appVersion" header; a null value makes buildHeaders return
     * null.
     */
    private DeviceInfo deviceInfo;
    private String from;
    private String homeCountry;
    /**
     * Serialized as a JSON boolean, set from whether the account is a child account.
     */
    private boolean kidsMode;
    private String lang;
    private String pkgName;
    private String registryCountry;
    private String transactionID;
    private String version;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAppID() {
        return this.appID;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getFrom() {
        return this.from;
    }

    public String getHomeCountry() {
        return this.homeCountry;
    }

    public String getLang() {
        return this.lang;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getRegistryCountry() {
        return this.registryCountry;
    }

    public String getTransactionID() {
        return this.transactionID;
    }

    public String getUID() {
        return this.UID;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isKidsMode() {
        return this.kidsMode;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo2) {
        this.deviceInfo = deviceInfo2;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public void setKidsMode(boolean kidsMode) {
        this.kidsMode = kidsMode;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRegistryCountry(String registryCountry) {
        this.registryCountry = registryCountry;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUID(String str) {
        this.UID = str;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
