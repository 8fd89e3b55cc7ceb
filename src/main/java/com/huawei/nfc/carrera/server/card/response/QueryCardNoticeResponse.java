package com.huawei.nfc.carrera.server.card.response;

public class QueryCardNoticeResponse extends CardServerBaseResponse {
    public String notices;
}
