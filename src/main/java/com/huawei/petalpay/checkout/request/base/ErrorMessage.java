/*
 * Carries the error code, description and optional result extension of a failed request. It is
 * filled either by the two-argument constructor or by setters, as ErrorMessageFactory does.
 */
package com.huawei.petalpay.checkout.request.base;

public class ErrorMessage {
    private String errorCode;
    private String desc;
    private ResultExtend resultExtend;

    public ErrorMessage() {
    }

    public ErrorMessage(String errorCode, String desc) {
        this.errorCode = errorCode;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getErrorCode() {
        return errorCode;
    }


    public ResultExtend getResultExtend() {
        return resultExtend;
    }

    /**
     * Returns the empty string when no extension is set, so callers need no null check on
     * resultExtend. Otherwise it passes on the extension's display message.
     */
    public String obtainDisplayMsg() {
        String displayMsg = "";
        if (resultExtend != null) {
            displayMsg = resultExtend.getDisplayMsg();
        }
        return displayMsg;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setResultExtend(ResultExtend resultExtend) {
        this.resultExtend = resultExtend;
    }
}
