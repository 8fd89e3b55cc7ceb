package com.huawei.nfc.carrera.server.card.request;

public class QueryTransAmountActivityRequest extends CardServerBaseRequest {
    private String freeCardId;
    private String cplc;
    private String cardNo;
    private String transAmountActivity;

    public String getFreeCardId() {
        return this.freeCardId;
    }

    public void setFreeCardId(String freeCardId) {
        this.freeCardId = freeCardId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getTransAmountActivity() {
        return this.transAmountActivity;
    }

    public void setTransAmountActivity(String transAmountActivity) {
        this.transAmountActivity = transAmountActivity;
    }
}
