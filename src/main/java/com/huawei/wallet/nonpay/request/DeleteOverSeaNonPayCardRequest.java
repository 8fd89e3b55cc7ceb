/*
 * Extends the nullify request with a card brand and a card id; REASON_CODE_DELETE is a String, so
 * it fits the inherited setReason without conversion.
 */
package com.huawei.wallet.nonpay.request;

public class DeleteOverSeaNonPayCardRequest extends NullifyNonPayCUPCardRequest {
    public static final String REASON_CODE_DELETE = "12";
    public String cardBrand;
    public String cardId;

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }
}
