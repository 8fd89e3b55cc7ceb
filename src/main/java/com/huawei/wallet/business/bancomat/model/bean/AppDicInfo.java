/*
 * Stores six strings describing an app or issuer entry, among them a logo address, name, support
 * email and hotline, through plain getters and setters with no validation or parsing.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AppDicInfo {
    private String appLogoUrl;
    private String appName;
    private String customerEmail;
    private String customerHotline;
    /**
     * issuerId is a plain string like the issuerId fields of the card beans; this class does no
     * lookup or matching on it.
     */
    private String issuerId;
    /**
     * The field is named reversed and is kept exactly as given.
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

    public void setAppLogoUrl(String appLogoUrl) {
        this.appLogoUrl = appLogoUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setCustomerHotline(String customerHotline) {
        this.customerHotline = customerHotline;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setReversed(String reversed) {
        this.reversed = reversed;
    }
}
