/*
 * Holds the inputs for applying for a one-time code in the pay-change flow, extending
 * PayChangeRequest with verification type, code type, mobile number, session, token reference,
 * card number and a list of codes. Most values are public fields with matching getters and
 * setters, so callers may set them either way and read back the same value. transactionId and
 * verifyType2 are private and reachable only through their accessors.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import java.util.List;

/**
 * PayChange Otp Apply Request
 *
 */
public class PayChangeOtpApplyReq extends PayChangeRequest {
    private String transactionId;
    private String verifyType2;

    public String verifyType;

    public String codeType;

    public String mobileNo;

    public String sessionId;

    /**
     * The list is kept by reference: setOtpCodes stores the caller's list and getOtpCodes returns
     * that same object, so later changes made by either side show through.
     */
    public List<String> otpCodes;

    public String tokenRef;

    public String cardNo;

    public List<String> getOtpCodes() {
        return otpCodes;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTokenRef() {
        return tokenRef;
    }

    public void setOtpCodes(List<String> otpCodes) {
        this.otpCodes = otpCodes;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    /**
     * Get card number.
     * @return card number
     */
    public String getCardNo() {
        return cardNo;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTokenRef(String tokenRef) {
        this.tokenRef = tokenRef;
    }

    /**
     * Set card number.
     * @param cardNo card number
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Set mobile number.
     * @param mobileNo mobile number
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setVerifyType2(String verifyType2) {
        this.verifyType2 = verifyType2;
    }
}
