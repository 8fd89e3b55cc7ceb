package com.huawei.nfc.carrera.server.card.request;

public class SubmitPhoneNumberRequest extends CardServerBaseRequest {
    private String issuerId;
    private String logicCardNo;
    private String phoneNumber;
    private String cardNum;
    private String phoneNum;

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
