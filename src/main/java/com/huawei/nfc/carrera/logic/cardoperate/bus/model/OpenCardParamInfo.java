package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

public class OpenCardParamInfo {
    private String cardAccountData;
    private String cardSource;
    private String cryptoOTP;

    public OpenCardParamInfo(String cryptoOTP, String cardAccountData, String cardSource) {
        this.cryptoOTP = cryptoOTP;
        this.cardAccountData = cardAccountData;
        this.cardSource = cardSource;
    }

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
