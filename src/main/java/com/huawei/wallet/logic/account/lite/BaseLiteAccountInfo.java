package com.huawei.wallet.logic.account.lite;

@KeepNotProguard
public class BaseLiteAccountInfo {
    private String accountName;

    private String countryCode;

    private String headUrl;

    private String nickName;

    private String serviceCountryCode;

    private String uid;

    public String getAccountName() {
        return this.accountName == null ? "" : this.accountName;
    }

    public void setAccountName(String str) {
        this.accountName = str;
    }

    public String getCountryCode() {
        return this.countryCode == null ? "" : this.countryCode;
    }

    public void setCountryCode(String str) {
        this.countryCode = str;
    }

    public String getHeadUrl() {
        return this.headUrl == null ? "" : this.headUrl;
    }

    public void setHeadUrl(String str) {
        this.headUrl = str;
    }

    public String getNickName() {
        return this.nickName == null ? "" : this.nickName;
    }

    public void setNickName(String str) {
        this.nickName = str;
    }

    public String getUid() {
        return this.uid == null ? "" : this.uid;
    }

    public void setUid(String str) {
        this.uid = str;
    }

    public String getServiceCountryCode() {
        return this.serviceCountryCode == null ? "" : this.serviceCountryCode;
    }

    public void setServiceCountryCode(String str) {
        this.serviceCountryCode = str;
    }
}
