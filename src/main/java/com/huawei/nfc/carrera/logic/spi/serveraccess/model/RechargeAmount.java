/*
 * Holds one recharge amount with its currency and optional fee, discount, discount-info and
 * activity-info texts, all as plain Strings with no parsing or checks.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

public class RechargeAmount {
    public String amount;
    public String currency;
    /**
     * The explicit null equals the Java default that the other String fields also get, and it
     * stays so until setDiscountAmount runs.
     */
    public String discountAmount = null;
    public String feeAmount;

    public String getFeeAmount() {
        return this.feeAmount;
    }

    public String getCurrency() {
        return this.currency;
    }

    /**
     * This is the only constructor, so every instance starts with an amount and a currency. Fee,
     * discount, discountInfo and activityInfo stay null until their setters are called.
     */
    public RechargeAmount(String amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getDiscountAmount() {
        return this.discountAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String discountInfo;
    public String activityInfo;

    public String getDiscountInfo() {
        return this.discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getActivityInfo() {
        return this.activityInfo;
    }

    public void setActivityInfo(String activityInfo) {
        this.activityInfo = activityInfo;
    }
}
