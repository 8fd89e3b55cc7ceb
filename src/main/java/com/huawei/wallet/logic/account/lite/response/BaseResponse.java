package com.huawei.wallet.logic.account.lite.response;

/**
 * Common part of the account server's answers: an HTTP-level error code (0 when the body was
 * read) and the body's returnCode and returnDesc.
 */
public class BaseResponse {
    private int errorCode;

    private String returnCode;

    private String returnDesc;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
