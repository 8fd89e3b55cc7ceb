/*
 * Money details for issuing a card, all held as strings. Amount, currency and issue time can be
 * set through the three-argument constructor. Balance, issuer name, fee, limit, discount and
 * promotion fields are set afterwards through setters or direct writes.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

public class IssueAmount {
    /**
     * Amounts are text, so comparing them as strings puts "10" before "9"; numeric checks need
     * parsing first.
     */
    public String amount = null;
    public String balance;
    public String currency = null;
    public String feeAmount = null;
    public String issueTime = null;
    public String issuerName = null;
    public String limitAmount = null;

    public String getBalance() {
        return this.balance;
    }

    public String getIssuerName() {
        return this.issuerName;
    }

    public String getFeeAmount() {
        return this.feeAmount;
    }

    /**
     * Fills only amount, currency and issueTime; balance, fee, limit, issuer name and the discount
     * fields stay null until set.
     */
    public IssueAmount(String amount, String currency, String issueTime) {
        this.amount = amount;
        this.currency = currency;
        this.issueTime = issueTime;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getIssueTime() {
        return this.issueTime;
    }

    public String getLimitAmount() {
        return this.limitAmount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    /**
     * Leaves every field null, including the three the other constructor fills.
     */
    public IssueAmount() {
    }

    /**
     * No constructor parameter covers these discount and promotion fields, so they start null in
     * both forms.
     */
    public String discountInfo;
    public String discountAmount;
    public String promotionId;
    public String activityInfo;

    public String getDiscountInfo() {
        return this.discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getDiscountAmount() {
        return this.discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getPromotionId() {
        return this.promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getActivityInfo() {
        return this.activityInfo;
    }

    public void setActivityInfo(String activityInfo) {
        this.activityInfo = activityInfo;
    }
}
