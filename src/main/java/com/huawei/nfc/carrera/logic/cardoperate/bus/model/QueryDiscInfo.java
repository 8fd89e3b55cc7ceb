package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

public class QueryDiscInfo {
    private String apdu;
    private String apduStatus;
    private String resultCode;

    public QueryDiscInfo(String resultCode, String apdu, String apduStatus) {
        this.resultCode = resultCode;
        this.apdu = apdu;
        this.apduStatus = apduStatus;
    }

    public String getApdu() {
        return apdu;
    }

    public String getApduStatus() {
        return apduStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
