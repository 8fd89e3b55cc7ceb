/*
 * Holds the values for a request to change the account's safety mobile number: the new number and
 * its region, the SMS verify code, a receipt number, and two tokens. It only stores values through
 * plain accessors and adds nothing to UserBaseRequest beyond these fields.
 */
package com.huawei.petalpay.usercommon.base.otp.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;

/**
 * update safety mobile request
 */
public class UpdateSafeMobileRequest extends UserBaseRequest {
    private String temporaryToken;

    /**
     * The SMS-code flows in this package store the receipt number of a successful send under
     * send_sms_receipt_key.
     */
    private String receiptNo;

    private String mobileNo;

    private String mobileRegion;

    /**
     * The SMS verification code that goes with the receipt number.
     */
    private String verifyCode;

    private String guardianToken;

    public String getGuardianToken() {
        return guardianToken;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMobileRegion() {
        return mobileRegion;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileRegion(String mobileRegion) {
        this.mobileRegion = mobileRegion;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
