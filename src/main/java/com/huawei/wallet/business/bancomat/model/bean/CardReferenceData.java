/*
 * Pairs a card reference id with an issuer id as two plain strings; both start null and are
 * returned exactly as set, with no checks.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class CardReferenceData {
    private String cardReferenceId;
    private String issuerId;

    public String getCardReferenceId() {
        return this.cardReferenceId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setCardReferenceId(String cardReferenceId) {
        this.cardReferenceId = cardReferenceId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
