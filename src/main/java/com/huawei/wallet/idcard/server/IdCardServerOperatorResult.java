package com.huawei.wallet.idcard.server;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * Result of one identity card server or TSM step: code (0 success, -1 until set), description
 * and the server's error info.
 */
public class IdCardServerOperatorResult {
    private int resultCode = -1;

    private String resultDesc;

    private ErrorInfo errorInfo;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getResultMsg() {
        return resultDesc;
    }

    public void setResultMsg(String resultMsg) {
        this.resultDesc = resultMsg;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setDefaultFail() {
        resultCode = -1;
        resultDesc = "fail";
    }
}
