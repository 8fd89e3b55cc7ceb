package com.huawei.dcep.function.trade.recharge.model.response;

/**
 * The wallet service's answer status: 0 is success; otherwise an error code and message.
 */
public class Result {
    private int status;
    private String errorCode;
    private String errorMsg;

    public int getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
