package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Issuer-level display data (name, logo URL, contact details) held as plain strings. No value is
 * checked, and any unset field reads as null.
 */
@KeepNotProguard
public class AppDicInfo {
    private String appLogoUrl;
    private String appName;
    private String customerEmail;
    private String customerHotline;
    private String issuerId;
    /**
     * reversed is stored and returned unchanged, and nothing here reads its content.
     */
    private String reversed;

    public String getAppLogoUrl() {
        return this.appLogoUrl;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getCustomerEmail() {
        return this.customerEmail;
    }

    public String getCustomerHotline() {
        return this.customerHotline;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getReversed() {
        return this.reversed;
    }

    public void setAppLogoUrl(String str) {
        this.appLogoUrl = str;
    }

    public void setAppName(String str) {
        this.appName = str;
    }

    public void setCustomerEmail(String str) {
        this.customerEmail = str;
    }

    public void setCustomerHotline(String str) {
        this.customerHotline = str;
    }

    public void setIssuerId(String str) {
        this.issuerId = str;
    }

    public void setReversed(String str) {
        this.reversed = str;
    }
}
