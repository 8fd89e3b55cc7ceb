/*
 * Pairs an agreement's display name with its URL. There is no no-argument constructor, so every
 * instance starts with the two values passed in, and either one can be replaced later through its
 * setter.
 */
package com.caldenex.shexpress.bean;

public class Agreement extends BaseBean {
    private static final long serialVersionUID = -1361742255203945656L;
    private String agreementName;
    private String agreementUrl;

    public Agreement(String name, String url) {
        this.agreementName = name;
        this.agreementUrl = url;
    }

    public String getAgreementName() {
        return this.agreementName;
    }

    public String getAgreementUrl() {
        return this.agreementUrl;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }
}
