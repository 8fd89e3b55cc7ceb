package com.huawei.nfc.carrera.server.card.request;

public class QueryServiceStatusRequest extends CardServerBaseRequest {
    private String service;
    private String paramString;

    public String getService() {
        return this.service;
    }

    public String getParamString() {
        return this.paramString;
    }

    public QueryServiceStatusRequest() {
    }

    public QueryServiceStatusRequest(String service) {
        this.service = service;
    }
}
