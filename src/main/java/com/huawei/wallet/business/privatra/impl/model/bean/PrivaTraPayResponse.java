package com.huawei.wallet.business.privatra.impl.model.bean;

import java.io.Serializable;

/**
 * 支付返回
 *
 */
public class PrivaTraPayResponse implements Serializable {
    private static final long serialVersionUID = -8664957359873377383L;

    // 支付码
    public String payCode;

    public int errorCode;

    public String errorMessage;

    public String payUrl;

    public long timeStamp;

    // 交易id
    public String transactionId;

    public String extra;

    public boolean success;

    public boolean needConfirm;

    /**
     * 构造支付返回
     *
     * @param payCode      payCode
     * @param errorCode    errorCode
     * @param errorMessage errorMessage
     * @param payUrl       payUrl
     * @param extra        extra
     */
    public PrivaTraPayResponse(String payCode, int errorCode, String errorMessage, String payUrl,
        String extra) {
        // timeStamp, success, needConfirm and transactionId are not set here. They stay 0, false,
        // false and null until setPayStatus and setTransactionId run.
        this.payCode = payCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.payUrl = payUrl;
        this.extra = extra;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * setPayStatus
     *
     * @param timeStamp timeStamp
     * @param isSuccess isSuccess
     * @param isNeed    isNeed
     */
    public void setPayStatus(long timeStamp, boolean isSuccess, boolean isNeed) {
        // All three status fields are written together, so a partial update is not possible
        // through this method.
        this.timeStamp = timeStamp;
        this.success = isSuccess;
        this.needConfirm = isNeed;
    }

    // The confirmation screen reads a NEED_CONFIRMATION response (PrivaTraPayCodePresenter) by
    // these names: its fields carry the SDK's confirmation request in the order the cashier
    // (PrivaTraScanPayCodePresenter) reads it, so errorCode is the amount, errorMessage the
    // currency code, payUrl the currency shown, extra the merchant, timeStamp the pending
    // request's token id, success the request-token flag and payCode the scanned code (the id a
    // token payment is approved by).
    public int getAmount() {
        return errorCode;
    }

    public String getCurrency() {
        return payUrl;
    }

    public String getCurrencyCode() {
        return errorMessage;
    }

    public String getMerchantName() {
        return extra;
    }

    public String getRequestId() {
        return payCode;
    }

    public boolean isTokenPayment() {
        return success;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
