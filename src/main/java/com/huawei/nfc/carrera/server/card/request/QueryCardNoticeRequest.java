package com.huawei.nfc.carrera.server.card.request;

public class QueryCardNoticeRequest extends CardServerBaseRequest {
    private int queryType;

    public int getQueryType() {
        return this.queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
