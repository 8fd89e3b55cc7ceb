/*
 * Pairs a reference id with a card number. The add-card tip flow reads both: the id to look up the
 * stored card and the number to fill the tip text.
 */
package com.huawei.wallet.bankcard.utils;

public class AddCardSignInfo {
    public String referenceId;
    public String cardNumber;

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getReferenceId() {
        return this.referenceId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
}
