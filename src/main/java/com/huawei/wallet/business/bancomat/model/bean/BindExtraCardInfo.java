/*
 * Holds five strings about a bound card, namely art, name, issuer id, last digits and spanRefId,
 * with plain getters and setters that store and return values unchanged.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindExtraCardInfo {
    private String cardArts;
    private String cardName;
    private String issuerId;
    private String lastDigits;
    /**
     * spanRefId is kept under this name and is not derived from or checked against the other
     * fields.
     */
    private String spanRefId;

    public String getCardArts() {
        return this.cardArts;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLastDigits() {
        return this.lastDigits;
    }

    public String getSpanRefId() {
        return this.spanRefId;
    }

    public void setCardArts(String cardArts) {
        this.cardArts = cardArts;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }
}
