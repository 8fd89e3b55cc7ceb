package com.huawei.nfc.carrera.server.card.response;

public class QuerySupportHuaweiPayResponse extends CardServerBaseResponse {
    public boolean isSupport;
}
