/*
 * Holds the inputs for verifying a one-time code: the entered value plus the request id, session
 * id, card number and token reference that tie it to an earlier apply step, and a private
 * transaction id. Each value has a plain getter and setter with no checks, so null or empty values
 * pass through unchanged.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

/**
 * PayChange Otp Verify Request
 *
 */
public class PayChangeOtpVerifyReq extends PayChangeRequest {
    private String transactionId;
    /**
     * Public like the other otp fields, so it can be assigned directly; only transactionId is
     * hidden behind accessors.
     */
    public String otpValue;

    public String otpRequestId;

    public String otpSessionId;

    public String otpCardNo;

    public String otpTokenRef;

    public String getOtpRequestId() {
        return otpRequestId;
    }

    public String getOtpSessionId() {
        return otpSessionId;
    }

    public String getOtpCardNo() {
        return otpCardNo;
    }

    public String getOtpTokenRef() {
        return otpTokenRef;
    }

    public void setOtpRequestId(String otpRequestId) {
        this.otpRequestId = otpRequestId;
    }

    public void setOtpSessionId(String otpSessionId) {
        this.otpSessionId = otpSessionId;
    }

    /**
     * Set the card no.
     *
     * @param otpCardNo card number
     */
    public void setOtpCardNo(String otpCardNo) {
        this.otpCardNo = otpCardNo;
    }

    public void setOtpTokenRef(String otpTokenRef) {
        this.otpTokenRef = otpTokenRef;
    }

    /**
     * Get the Otp value.
     *
     * @return Otp value
     */
    public String getOtpValue() {
        return otpValue;
    }

    /**
     * Set the Otp value.
     */
    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
