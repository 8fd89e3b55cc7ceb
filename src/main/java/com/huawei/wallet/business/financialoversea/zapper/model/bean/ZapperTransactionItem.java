/*
 * Serializable record of one transaction, which ZapperTransactionInfoOperator writes to and reads
 * from a local table. There the reference id and the timestamp act as the lookup and sort keys,
 * while the amount, discount, currency and merchant name are stored encrypted. Several getters are
 * second names for the same fields, so either name reads the same value.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.bean;

import java.io.Serializable;

public class ZapperTransactionItem implements Serializable {
    private int amount;
    private String amountPrefix;
    private String tipAmount;

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 4622237235752837995L;

    /**
     * 参考Id
     */
    public String refId;

    /**
     * 交易金额
     */
    public String originalAmount;

    /**
     * 折扣
     */
    public String discount;

    /**
     * 币种
     */
    public String currency;

    /**
     * 交易商户名称
     */
    public String merchantName;

    /**
     * Numeric time value that queries use to order records newest first.
     */
    public long transmissionDate;

    public String getRefId() {
        return refId;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public long getTransmissionDate() {
        return transmissionDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setTransmissionDate(long transmissionDate) {
        this.transmissionDate = transmissionDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getAmount() {
        return amount;
    }

    public String getAmountPrefix() {
        return amountPrefix;
    }

    /**
     * Returns the same value as getRefId, since both read refId.
     */
    public String getCardRefId() {
        return refId;
    }

    /**
     * Returns the same value as getOriginalAmount.
     */
    public String getOriginAmount() {
        return originalAmount;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    /**
     * Returns the same value as getTransmissionDate.
     */
    public long getTransTime() {
        return transmissionDate;
    }
}
