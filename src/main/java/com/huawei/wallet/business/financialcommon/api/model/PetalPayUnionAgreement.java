/*
 * Serializable record of one agreement: its name, URL, card type and sequence value. The name and
 * URL are reached through getAgreementName and getAgreementUrl.
 */
package com.huawei.wallet.business.financialcommon.api.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class PetalPayUnionAgreement implements Serializable {
    private String cardType;
    /**
     * Gson maps by field name, so when PetalUnionBankAgreement converts these objects the JSON
     * keys are name and url, not the accessor names.
     */
    private String name;
    private String seq;
    private String url;

    public String getAgreementName() {
        return this.name;
    }

    public String getAgreementUrl() {
        return this.url;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getSeq() {
        return this.seq;
    }

    public void setAgreementName(String name) {
        this.name = name;
    }

    public void setAgreementUrl(String url) {
        this.url = url;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
