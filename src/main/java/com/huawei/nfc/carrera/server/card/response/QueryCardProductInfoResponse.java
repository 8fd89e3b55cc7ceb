package com.huawei.nfc.carrera.server.card.response;

public class QueryCardProductInfoResponse extends CardServerBaseResponse {
    public String cardProductInfoList;
    public String e;
}
