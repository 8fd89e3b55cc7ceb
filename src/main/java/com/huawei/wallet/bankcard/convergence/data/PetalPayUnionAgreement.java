/*
 * Holds one agreement entry (name, URL, card type, sequence) as read inside
 * PetalUnionBankAgreement. Gson maps JSON keys to field names, so the keys are name and url even
 * though the accessors say getAgreementName and getAgreementUrl.
 */
package com.huawei.wallet.bankcard.convergence.data;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalPayUnionAgreement {
    private String name;
    private String url;
    private String cardType;
    private String seq;

    public String getAgreementName() {
        return name;
    }

    public void setAgreementName(String name) {
        this.name = name;
    }

    public String getAgreementUrl() {
        return url;
    }

    public void setAgreementUrl(String url) {
        this.url = url;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
