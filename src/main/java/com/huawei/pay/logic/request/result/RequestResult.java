package com.huawei.pay.logic.request.result;

/**
 * The outcome of a card screen's request: the server's return code ("0" success) and message.
 */
public class RequestResult {
    public String returnCode;

    public String errorMessage;

    public RequestResult(String returnCode, String errorMessage) {
        this.returnCode = returnCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return "0".equals(returnCode);
    }
}
