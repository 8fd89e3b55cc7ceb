/*
 * Carries the result of one OTP check: a result code set at construction, optional error info, and
 * a retry count, token and verified flag that are filled in through setters.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.event;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * 银联otp校验返回bean
 */

public class EventUnionPayOtpVerify {

    /**
     * The fields are public as well as having setters, so any holder can change them directly.
     */
    public int resultCode;

    /**
     * Until they are set, retryCount is 0, token is null and verified is false.
     */
    public int retryCount;

    public String token;

    public boolean verified;

    public ErrorInfo errorInfo;

    public EventUnionPayOtpVerify(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Sets the code and the error info together. The single-argument constructor leaves errorInfo
     * null.
     */
    public EventUnionPayOtpVerify(int resultCode, ErrorInfo errorInfo) {
        this.resultCode = resultCode;
        this.errorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public String getToken() {
        return token;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
