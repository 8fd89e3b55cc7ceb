package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

public class QueryDiscInfo {
    private String apdu;
    private String apduStatus;
    private String resultCode;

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
