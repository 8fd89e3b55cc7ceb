/*
 * Gathers request context into one object: transaction id, language, home, registration and
 * registry countries, grade level, package, channel, access token, app id, version, a nested
 * DeviceInfo, guest flag, uid and id. All accessors plainly store and return values; the only
 * logic is the version default and toString.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class JsJson {
    private String transactionID;
    private String lang;
    private String homeCountry;
    private int gradeLevel;
    private String pkgName;
    private String channelId;
    /**
     * regCountry and registryCountry are separate fields with separate accessors; setting one does
     * not change the other, and toString prints only registryCountry.
     */
    private String regCountry;
    private String accessToken;
    private String appID;
    /**
     * Starts as "00001" and keeps that value until setVersion replaces it.
     */
    private String version = "00001";
    /**
     * Held by reference, so later changes to the DeviceInfo object are seen through this one.
     */
    private DeviceInfo deviceInfo;
    private boolean guestMode;
    private String registryCountry;
    private String uid;
    private String id;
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

    public int getGradeLevel() {
        return this.gradeLevel;
    }

    public String getHomeCountry() {
        return this.homeCountry;
    }

    public String getId() {
        return this.id;
    }

    public String getLang() {
        return this.lang;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getRegCountry() {
        return this.regCountry;
    }

    public String getRegistryCountry() {
        return this.registryCountry;
    }

    public String getTransactionID() {
        return this.transactionID;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isGuestMode() {
        return this.guestMode;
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

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setGradeLevel(int gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public void setGuestMode(boolean isGuestMode) {
        this.guestMode = isGuestMode;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public void setRegistryCountry(String registryCountry) {
        this.registryCountry = registryCountry;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Leaves out accessToken, appID, uid, regCountry and deviceInfo, so text built from
        // toString carries no token. Example: with only lang "en" set the output is
        // "transactionID: null lang: en homeCountry: null ..." with version 00001, gradeLevel 0
        // and isGuestMode false.
        StringBuilder builder = new StringBuilder();
        builder.append("transactionID: ").append(this.transactionID).append(" lang: ").append(this.lang).append(" homeCountry: ").append(this.homeCountry).append(" pkgName: ").append(this.pkgName).append(" channelId: ").append(this.channelId).append(" version: ").append(this.version).append(" id: ").append(this.id).append(" gradeLevel: ").append(this.gradeLevel).append(" registryCountry: ").append(this.registryCountry).append(" isGuestMode: ").append(this.guestMode);
        return builder.toString();
    }
}
