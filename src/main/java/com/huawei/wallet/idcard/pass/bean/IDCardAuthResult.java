/*
 * Holds the outcome of an ID card authentication step. The integer result code is set at
 * construction and can be overwritten later. The callback info, error info, expired days and
 * verify result stay null until their setters run.
 */
package com.huawei.wallet.idcard.pass.bean;

import com.huawei.wallet.passcommon.business.interaction.server.entity.ErrorInfo;

public class IDCardAuthResult {
    /**
     * The four shared constants that follow are not read anywhere inside this class.
     */
    public static final String DICNAME_REALNAME = "idcard_realname";
    public static final String ITEMNAME_REALNAME = "is_support";
    /**
     * 1002 is an int, so it has the same type as resultCode. SUPPORT is a String, and its "0" is
     * the opposite of the "1" used by IDCardLicenseContant.SUPPORT_YES.
     */
    public static final int REALNAME_NOT_SUPPORT = 1002;
    public static final String SUPPORT = "0";
    private String callbackInfo;
    private ErrorInfo errorInfo;
    /**
     * Expired days is stored as text rather than a number, and it is null unless set, so any
     * caller that parses it must handle both cases.
     */
    private String expiredDays;
    private int resultCode;
    private String verifyResult;

    public IDCardAuthResult(int code) {
        this.resultCode = code;
    }

    public String getCallbackInfo() {
        return this.callbackInfo;
    }

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public String getExpiredDays() {
        return this.expiredDays;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getVerifyResult() {
        return this.verifyResult;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setExpiredDays(String expiredDays) {
        this.expiredDays = expiredDays;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }
}
