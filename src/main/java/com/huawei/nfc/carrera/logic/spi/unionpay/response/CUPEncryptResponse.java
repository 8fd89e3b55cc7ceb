package com.huawei.nfc.carrera.logic.spi.unionpay.response;

public class CUPEncryptResponse {
    private String encryptedData;
    private String errorCode;
    private int resultCode;
    private String standardCode;

    public String getEncryptData() {
        return encryptedData;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getEncryptedStr() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
