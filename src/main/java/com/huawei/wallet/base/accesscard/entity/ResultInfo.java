/*
 * Result of an access card claim: an integer error code plus optional ErrorInfo.
 * ClaimAccessCardOperator returns only the code and keeps the whole object for getResultInfo.
 */
package com.huawei.wallet.base.accesscard.entity;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class ResultInfo {
    private int errorCode;

    private ErrorInfo errorInfo;

    /**
     * Leaves errorCode at 0 and errorInfo null.
     */
    public ResultInfo() {

    }

    public ResultInfo(int errorCode, ErrorInfo errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
