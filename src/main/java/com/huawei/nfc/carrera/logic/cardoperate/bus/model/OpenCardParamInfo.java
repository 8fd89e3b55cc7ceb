package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

public class OpenCardParamInfo {
    private String cardAccountData;
    private String cardSource;
    private String cryptoOTP;

    public String getCardAccountData() {
        return cardAccountData;
    }

    public String getCardSource() {
        return cardSource;
    }

    public String getCryptoOTP() {
        return cryptoOTP;
    }
}
