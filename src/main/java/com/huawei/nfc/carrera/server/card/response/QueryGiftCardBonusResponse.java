package com.huawei.nfc.carrera.server.card.response;

public class QueryGiftCardBonusResponse extends CardServerBaseResponse {
    private int trafficBonus;
    private String expireTime;

    public int getTrafficBonus() {
        return this.trafficBonus;
    }

    public String getExpireTime() {
        return this.expireTime;
    }
}
