/*
 * Mutable holder for account, token, device, locale and channel values, all Strings except the int
 * siteId, with plain getters and setters and no validation. Most fields start as null;
 * securityPhone starts as the empty string and siteId as 0. Only serviceCountryCode is volatile,
 * so it alone gets cross-thread visibility from this class. Reads and writes of the other fields
 * rely on whatever synchronization callers provide.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LoansUserInfo {
    /**
     * This explicit null, and those on accountType, deviceId, deviceType, headUrl, serviceToken
     * and userId, match the Java default, so these fields behave the same as the uninitialized
     * ones.
     */
    private String accessToken = null;

    private String accountName;

    private String accountType = null;

    private String activityCode;

    private String clientVersion;

    private String countryCode;

    private String currentCity;

    private String deviceId = null;

    private String deviceType = null;

    private String extend;

    private String headUrl = null;

    private String languageCode;

    private String mainChannel;

    private String nickName;

    private String otherData;

    private String packageName;

    /**
     * Starts as "", so getSecurityPhone returns an empty string rather than null on a fresh
     * object; setSecurityPhone(null) still stores null.
     */
    private String securityPhone = "";

    /**
     * volatile makes a value written by setServiceCountryCode visible to a later
     * getServiceCountryCode on another thread, but a read followed by a write is not atomic.
     */
    private volatile String serviceCountryCode;

    private String serviceToken = null;

    /**
     * Primitive int, so an unset siteId reads as 0 and cannot be told apart from an explicit 0.
     */
    private int siteId;

    /**
     * Status bar height is kept as text, not as a number, so callers convert it as needed.
     */
    private String statusBarHeight;

    private String subChannel;

    private String terminalType;

    private String userId = null;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getExtend() {
        return extend;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOtherData() {
        return otherData;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getStatusBarHeight() {
        return statusBarHeight;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Tokens are stored and returned as given, with no copying or checks; clearing one means
     * calling its setter with null or another value.
     */
    public void setAccessToken(String str) {
        accessToken = str;
    }

    public void setAccountName(String str) {
        accountName = str;
    }

    public void setAccountType(String str) {
        accountType = str;
    }

    public void setActivityCode(String str) {
        activityCode = str;
    }

    public void setClientVersion(String str) {
        clientVersion = str;
    }

    public void setCountryCode(String str) {
        countryCode = str;
    }

    public void setCurrentCity(String str) {
        currentCity = str;
    }

    public void setDeviceId(String str) {
        deviceId = str;
    }

    public void setDeviceType(String str) {
        deviceType = str;
    }

    public void setExtend(String str) {
        extend = str;
    }

    public void setHeadUrl(String str) {
        headUrl = str;
    }

    public void setLanguageCode(String str) {
        languageCode = str;
    }

    public void setMainChannel(String str) {
        mainChannel = str;
    }

    public void setNickName(String str) {
        nickName = str;
    }

    public void setOtherData(String str) {
        otherData = str;
    }

    public void setPackageName(String str) {
        packageName = str;
    }

    public void setSecurityPhone(String str) {
        securityPhone = str;
    }

    public void setServiceCountryCode(String str) {
        serviceCountryCode = str;
    }

    public void setServiceToken(String str) {
        serviceToken = str;
    }

    public void setSiteId(int i) {
        siteId = i;
    }

    public void setStatusBarHeight(String str) {
        statusBarHeight = str;
    }

    public void setSubChannel(String str) {
        subChannel = str;
    }

    public void setTerminalType(String str) {
        terminalType = str;
    }

    public void setUserId(String str) {
        userId = str;
    }
}
