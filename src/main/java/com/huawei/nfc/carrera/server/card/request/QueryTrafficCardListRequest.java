package com.huawei.nfc.carrera.server.card.request;

public class QueryTrafficCardListRequest extends CardServerBaseRequest {
    private String queryFlag;

    public String getQueryFlag() {
        return this.queryFlag;
    }
}
