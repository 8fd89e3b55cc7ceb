/*
 * Reply to the H5 page carrying the header values the page sends with its own requests. These are
 * the access token and user ids, the app id and version, device and terminal identity, language,
 * country and site, timestamps and status bar height. Each field is a plain value filled in
 * through its setter and read by Gson when the reply is turned into JSON. The transaction id and
 * return code come from HcardJsResponse. Under Gson's default settings, string fields left null
 * are left out of the JSON, while unset int and long fields are sent as 0.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 请求头信息结果
 */
@KeepNotProguard
public class HcRequestHeaderRes extends HcardJsResponse {
    private String accessToken;
    /**
     * Three fields use SerializedName because the JSON key differs in case from the field name:
     * appID here, and appversionCode and srcTranID below. A field can be renamed without changing
     * the JSON only while its annotation keeps the key.
     */
    @SerializedName("appID")
    private String appId;
    private String appVersion;
    @SerializedName("appversionCode")
    private String appVersionCode;
    private String countryCode;
    private String deviceId;
    private String deviceType;
    private String fts;
    /**
     * An int rather than a boolean, so the page receives a number. Gson reads fields, not getters,
     * so the key is the field name isLogin.
     */
    private int isLogin;
    private String language;
    private String nickName;
    private String openDeviceId;
    @SerializedName("srcTranID")
    private String srcTranId;
    private String stSite;
    private int statusHeight;
    private String terminal;
    private int terminalType;
    /**
     * ts is a long and fts is a string; both are sent exactly as they were set, with no conversion
     * in this class.
     */
    private long ts;
    private String uid;
    /**
     * uid and userid are separate fields with no annotation, so their JSON keys are exactly uid
     * and userid.
     */
    private String userid;
    private String version;

    public HcRequestHeaderRes(String transactionId) {
        super(transactionId);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFts() {
        return fts;
    }

    public void setFts(String fts) {
        this.fts = fts;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenDeviceId() {
        return openDeviceId;
    }

    public void setOpenDeviceId(String openDeviceId) {
        this.openDeviceId = openDeviceId;
    }

    public String getSrcTranId() {
        return srcTranId;
    }

    public void setSrcTranId(String srcTranId) {
        this.srcTranId = srcTranId;
    }

    public String getStSite() {
        return stSite;
    }

    public void setStSite(String stSite) {
        this.stSite = stSite;
    }

    public int getStatusHeight() {
        return statusHeight;
    }

    public void setStatusHeight(int statusHeight) {
        this.statusHeight = statusHeight;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
