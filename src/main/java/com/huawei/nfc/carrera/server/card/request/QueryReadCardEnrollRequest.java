package com.huawei.nfc.carrera.server.card.request;

public class QueryReadCardEnrollRequest extends CardServerBaseRequest {
    private String cardNo;

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
