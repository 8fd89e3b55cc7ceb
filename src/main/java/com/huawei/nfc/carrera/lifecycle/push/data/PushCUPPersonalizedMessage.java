package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushCUPPersonalizedMessage {
    private String cplc;
    private String aid;
    private String cardRefId;

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }
}
