/*
 * Carries the three string fields of a bank agreement query from the caller to the request body.
 * Each field has one plain getter and setter with no checks, so any field left unset stays null.
 */
package com.huawei.wallet.bankcard.server.request.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BankAgreementQueryInfo {
    private String bankName;
    private String cardAttr;
    private String issuerId;

    public String getBankName() {
        return this.bankName;
    }

    public String getCardAttr() {
        return this.cardAttr;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setBankName(String paramString) {
        this.bankName = paramString;
    }

    public void setCardAttr(String paramString) {
        this.cardAttr = paramString;
    }

    public void setIssuerId(String paramString) {
        this.issuerId = paramString;
    }
}
