package com.huawei.wallet.nonpay.model;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * Holds an error's code, title, message, detail and solution. Any field stays null unless it is
 * set, so each may be missing. It is the server error info of the non-pay card status response.
 */
public class NonPayErrorInfo extends ErrorInfo {
    public String errorCode;

    public String errorDetail;

    public String errorMessage;

    public String errorSolution;

    public String errorTitle;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorSolution() {
        return errorSolution;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setErrorSolution(String errorSolution) {
        this.errorSolution = errorSolution;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }
}
