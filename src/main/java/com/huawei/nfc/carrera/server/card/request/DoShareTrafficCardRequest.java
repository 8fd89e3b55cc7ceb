package com.huawei.nfc.carrera.server.card.request;

public class DoShareTrafficCardRequest extends CardServerBaseRequest {
    private String type;
    private String cardId;
    private String flag;
    private String shareId;
    private String issuerId;
    private String aid;
    private String cplc;

    public String getType() {
        return this.type;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getShareId() {
        return this.shareId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getAid() {
        return this.aid;
    }

    public String getCplc() {
        return this.cplc;
    }
}
