/*
 * Records one Zapper transaction as a Serializable bean: currency, merchant name, original amount
 * and discount as strings, a transmission date as a long, and the reference id of the card it
 * belongs to. The accessors only get and set the fields.
 */
package com.huawei.wallet.bankcard.zapper.model.bean;

import java.io.Serializable;

public class ZapperTransactionItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized items readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 4622237235752837995L;
    private String trxCurrency;
    private String merchantName;
    private String discount;
    /**
     * Being a primitive long, the date defaults to 0 rather than null when it is never set.
     */
    private long transmissionDate;
    /**
     * The original amount and the discount are both text, so any arithmetic on them needs parsing
     * by the caller.
     */
    private String originalAmount;
    private String cardRefId;

    public String getCardRefId() {
        return cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTrxCurrency() {
        return trxCurrency;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public long getTransmissionDate() {
        return transmissionDate;
    }

    public void setTransmissionDate(long transmissionDate) {
        this.transmissionDate = transmissionDate;
    }
}
