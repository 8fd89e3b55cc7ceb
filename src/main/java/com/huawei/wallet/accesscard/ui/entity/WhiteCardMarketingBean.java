/*
 * Carries one marketing entry: a picture URL plus a redirect name and URL.
 */
package com.huawei.wallet.accesscard.ui.entity;

public class WhiteCardMarketingBean {
    /**
     * These fields have no access modifier, so code in this package can read or write them
     * directly without the accessors.
     */
    String picUrl;
    String redirectName;
    String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
    public String getPicUrl() {
        return picUrl;
    }
    public String getRedirectName() {
        return redirectName;
    }
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    public void setRedirectName(String redirectName) {
        this.redirectName = redirectName;
    }
}
