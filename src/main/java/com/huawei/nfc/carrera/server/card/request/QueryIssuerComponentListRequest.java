package com.huawei.nfc.carrera.server.card.request;

public class QueryIssuerComponentListRequest extends CardServerBaseRequest {
    private String issuerId;
    private String timeStamp;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }
}
