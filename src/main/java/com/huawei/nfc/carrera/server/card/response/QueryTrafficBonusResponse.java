package com.huawei.nfc.carrera.server.card.response;

public class QueryTrafficBonusResponse extends CardServerBaseResponse {
    private boolean expired;
    private int trafficBonus;

    public boolean isExpired() {
        return this.expired;
    }

    public int getTrafficBonus() {
        return this.trafficBonus;
    }
}
