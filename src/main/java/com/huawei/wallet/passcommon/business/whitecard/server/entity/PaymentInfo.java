/*
 * Plain holder for the payment part of a scan result: payment fields with getters and setters,
 * followed by transaction fields with setters only. All fields are public Strings stored exactly
 * as set, so amounts and balances stay text and stay null until written.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.entity;

public class PaymentInfo {
    public String paymentCard;
    public String paymentCurrency;
    public String paymentId;
    public String paymentMethod;
    public String paymentStatus;
    public String paymentTime;

    public String getPaymentCard() {
        return this.paymentCard;
    }

    public String getPaymentMethod() {
        return this.paymentMethod;
    }

    public String getPaymentCurrency() {
        return this.paymentCurrency;
    }

    public String getPaymentId() {
        return this.paymentId;
    }

    public String getPaymentStatus() {
        return this.paymentStatus;
    }

    public String getPaymentTime() {
        return this.paymentTime;
    }

    public void setPaymentCard(String paymentCard2) {
        this.paymentCard = paymentCard2;
    }

    public void setPaymentMethod(String paymentMethod2) {
        this.paymentMethod = paymentMethod2;
    }

    public void setPaymentCurrency(String paymentCurrency2) {
        this.paymentCurrency = paymentCurrency2;
    }

    public void setPaymentId(String paymentId2) {
        this.paymentId = paymentId2;
    }

    public void setPaymentStatus(String paymentStatus2) {
        this.paymentStatus = paymentStatus2;
    }

    public void setPaymentTime(String paymentTime2) {
        this.paymentTime = paymentTime2;
    }

    // Transaction fields of the scan result, set by RequestScanResultTask
    public String transAmount;
    public String discountAmount;
    public String leftBalance;
    public String transTime;
    public String merchantName;
    public String transDesc;

    /**
     * These setters reuse the field name as the parameter and rely on this to write the field
     * rather than the parameter.
     */
    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setLeftBalance(String leftBalance) {
        this.leftBalance = leftBalance;
    }

    /**
     * Separate from OrderInfo.transTime, so a ScanResult holding both can carry two different
     * values.
     */
    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }
}
