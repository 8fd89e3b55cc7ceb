package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushCUPCleanTaMessage {
    private String cardRefId;
    private String cplc;
    private String aid;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
