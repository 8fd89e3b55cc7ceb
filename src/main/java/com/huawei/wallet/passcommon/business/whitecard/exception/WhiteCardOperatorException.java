/*
 * Checked exception carrying a white-card operation failure in mutable fields: an error code, a
 * message, an ErrorInfo object, a detail string and an original error code, each set and read
 * through plain accessors.
 */
package com.huawei.wallet.passcommon.business.whitecard.exception;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class WhiteCardOperatorException extends Exception {
    public int errorCode;

    public String errorMessage;

    public ErrorInfo errorInfo = null;

    public String errorDetail;

    public int oriErrorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public int getOriErrorCode() {
        return oriErrorCode;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    @Override
    public String getMessage() {
        return "oriErrorCd : " + oriErrorCode;
    }

    public void setErrorInfo(ErrorInfo info) {
        errorInfo = info;
    }

    public void setErrorDetail(String detail) {
        errorDetail = detail;
    }

    public void setOriErrorCode(int code) {
        oriErrorCode = code;
    }
}
