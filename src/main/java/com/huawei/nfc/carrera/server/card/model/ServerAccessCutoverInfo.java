package com.huawei.nfc.carrera.server.card.model;

public class ServerAccessCutoverInfo {
    private String infoId;
    private String cityName;
    private String cardId;
    private String allowFlag;
    private String cityCode;
    private String issuerId;
    private String statusCode;
    private String cardName;
    private String bankName;
    private String cardStatus;

    public String getInfoId() {
        return infoId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getAllowFlag() {
        return allowFlag;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getCardName() {
        return cardName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardStatus() {
        return cardStatus;
    }
}
