/*
 * Carries the outcome of a consent-sign call as a numeric error code and a message, added on top
 * of the shared card-server response fields, with getters, setters and a text form.
 */
package com.huawei.server.consent.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * 功能描述: 签约响应
 */
public class SignConsentResponse extends CardServerBaseResponse {
    /**
     *错误码
     */
    public int errorCode;

    /**
     * 错误描述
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

    /**
     * Prints only the two fields declared here and none of the inherited ones.
     */
    @Override
    public String toString() {
        return "SignConsentResponse{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
