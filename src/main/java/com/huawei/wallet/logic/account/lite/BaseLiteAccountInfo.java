/*
 * Plain holder for account profile fields: user id, avatar URL, account and display names, and two
 * country codes. Setters store values as given, including null. Getters never return null.
 */
package com.huawei.wallet.logic.account.lite;

@KeepNotProguard
public class BaseLiteAccountInfo {
    private String accountName;

    private String countryCode;

    private String headUrl;

    private String nickName;

    /**
     * Filled from the token's "home_country_code" key by parseIdToken, while countryCode comes
     * from "register_country_code".
     */
    private String serviceCountryCode;

    private String uid;

    /**
     * Each getter maps an unset or null field to an empty string, so callers can concatenate or
     * compare without null checks.
     */
    public String getAccountName() {
        return this.accountName == null ? "" : this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCountryCode() {
        return this.countryCode == null ? "" : this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getHeadUrl() {
        return this.headUrl == null ? "" : this.headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return this.nickName == null ? "" : this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return this.uid == null ? "" : this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServiceCountryCode() {
        return this.serviceCountryCode == null ? "" : this.serviceCountryCode;
    }

    public void setServiceCountryCode(String serviceCountryCode) {
        this.serviceCountryCode = serviceCountryCode;
    }
}
