package com.huawei.nfc.carrera.server.card.request;

public class QueryUnionPayPushRequest extends CardServerBaseRequest {
    public String cplc;
    private String queryFlag;
    private String cardRefId;

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getQueryFlag() {
        return this.queryFlag;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }
}
