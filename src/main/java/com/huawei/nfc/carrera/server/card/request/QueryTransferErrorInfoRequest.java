package com.huawei.nfc.carrera.server.card.request;

public class QueryTransferErrorInfoRequest extends CardServerBaseRequest {
    private String language;
    private String errorCode;
    private String spid;
    private String errorType;
    private String issuerId;
    private long timeStamp;
    private String cardCode;
    private String cardType;

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getSpid() {
        return this.spid;
    }

    public String getErrorType() {
        return this.errorType;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCardCode() {
        return this.cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
