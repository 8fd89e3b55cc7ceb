/*
 * Pairs an integer result code with an optional ErrorInfo, as claimCardSync returns; the
 * no-argument constructor leaves the code 0 and the error null, and both public fields may also be
 * set directly.
 */
package com.huawei.wallet.passcommon.business.accesscard.entity;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class ResultInfo {
    public int resultCode;
    public ErrorInfo errorInfo;

    public ResultInfo() {
    }

    public ResultInfo(int resultCode, ErrorInfo errorInfo) {
        this.resultCode = resultCode;
        this.errorInfo = errorInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
