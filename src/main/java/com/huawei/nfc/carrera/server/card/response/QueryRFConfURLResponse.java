package com.huawei.nfc.carrera.server.card.response;

public class QueryRFConfURLResponse extends CardServerBaseResponse {
    public String rfConfInfoList;
    public String serverInfoList;
}
