/*
 * Serializable data holder for a bank agreement reply: a list of agreement detail entries plus
 * card attribute, issuer id and text strings, each reached through a plain getter and setter with
 * no checks.
 */
package com.huawei.wallet.bankcard.server.response.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class BankAgreement implements Serializable {
    /**
     * Stays null until set. The setter keeps the given list reference itself, so later changes to
     * that list show here.
     */
    private List<BankAgreementDetail> agreements;

    private String cardAttr;

    private String issuerId;

    private String text;

    public List<BankAgreementDetail> getAgreements() {
        return agreements;
    }

    public String getCardAttr() {
        return cardAttr;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getText() {
        return text;
    }

    public void setAgreements(List<BankAgreementDetail> agreements) {
        this.agreements = agreements;
    }

    public void setCardAttr(String cardAttr) {
        this.cardAttr = cardAttr;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
