package com.huawei.nfc.carrera.server.card.response;

public class QueryIssuerInfoResponse extends CardServerBaseResponse {
    public String f;
    public String issuerInfoItems;
    public String issuerInfoList;
    public String issuerItems;
}
