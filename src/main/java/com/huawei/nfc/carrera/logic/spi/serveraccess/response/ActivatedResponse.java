package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

public class ActivatedResponse {
    private String apduError;
    private String errorInfo;
    private String originResultCode;
    private int resultCode;
    private String resultDesc;
    private String transactionId;

    public String getApduError() {
        return apduError;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getOriginResultCode() {
        return originResultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
