package com.huawei.nfc.carrera.lifecycle.push.data;

import org.json.JSONArray;

public class PushCUPOperateMessage {
    private String cplc;
    private JSONArray virtualCards;
    private String ssid;
    private String sign;
    private String event;
    private String refId;
    private String issuerId;
    private String aid;
    private String cardInfos;

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setVirtualCards(JSONArray virtualCards) {
        this.virtualCards = virtualCards;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getRefId() {
        return this.refId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getAid() {
        return this.aid;
    }

    public String getCardInfos() {
        return this.cardInfos;
    }

    public String getCplc() {
        return this.cplc;
    }

    public JSONArray getVirtualCards() {
        return this.virtualCards;
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getSign() {
        return this.sign;
    }

    public String getEvent() {
        return this.event;
    }
}
