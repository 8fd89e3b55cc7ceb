package com.huawei.wallet.nfc.bankcard.paymentcode.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SuperPowerConfigItem {
    private String deepLink;
    private String logoUrl;
    private String name;
    private String packageName;
    private String shortId;

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getShortId() {
        return this.shortId;
    }

    public void setDeepLink(String str) {
        this.deepLink = str;
    }

    public void setLogoUrl(String str) {
        this.logoUrl = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setShortId(String str) {
        this.shortId = str;
    }
}
