package com.huawei.nfc.carrera.lifecycle.push.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The ref ids of the pushed virtual cards: each entry is an object with "virtualCardRefId"
     * (or "refId"), or the ref id itself. Empty when the push names none.
     */
    public List<String> getRefIds() {
        List<String> refIds = new ArrayList<>();
        if (virtualCards == null) {
            return refIds;
        }
        for (int i = 0; i < virtualCards.length(); i++) {
            Object card = virtualCards.opt(i);
            String id = null;
            if (card instanceof JSONObject) {
                JSONObject cardJson = (JSONObject) card;
                id = cardJson.optString("virtualCardRefId", cardJson.optString("refId", ""));
            } else if (card instanceof String) {
                id = (String) card;
            }
            if (id != null && !id.isEmpty()) {
                refIds.add(id);
            }
        }
        return refIds;
    }
}
