/*
 * Serializable holder of bank details: the bank's name, card attribute, institution id, web and
 * logo URLs, and an ad URL with its app id. Its getters and setters store and return values as
 * given, with no checks or defaults, so any field not set is null.
 */
package com.huawei.wallet.business.financialcommon.api.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class Token2BankInfo implements Serializable {

    /**
     * A fixed stream id, so serialized data stays readable while the fields are compatible.
     * Changing it makes older serialized instances fail to deserialize with
     * `InvalidClassException`.
     */
    private static final long serialVersionUID = 28007931270570856L;

    private String bankName;

    private String cardAttr;

    private String bankInsId;

    private String webUrl;

    private String logoUrl;

    private String adUrl;

    private String adAppId;

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getBankInsId() {
        return bankInsId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardAttr() {
        return cardAttr;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setBankInsId(String bankInsId) {
        this.bankInsId = bankInsId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardAttr(String cardAttr) {
        this.cardAttr = cardAttr;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
