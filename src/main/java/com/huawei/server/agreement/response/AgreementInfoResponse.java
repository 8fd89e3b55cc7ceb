/*
 * Carries the error code and message of a signing reply on top of the shared card server response
 * fields; it only holds data and does no parsing of its own.
 */
package com.huawei.server.agreement.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class AgreementInfoResponse extends CardServerBaseResponse {
    /**
     * 错误码
     */
    public int errorCode;

    /**
     * 错误信息
     */
    public String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
