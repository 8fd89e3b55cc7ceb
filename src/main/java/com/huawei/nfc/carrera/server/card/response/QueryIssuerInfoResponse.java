package com.huawei.nfc.carrera.server.card.response;

import java.util.List;

public class QueryIssuerInfoResponse extends CardServerBaseResponse {
    public String f;
    public List<IssuerInfoServerItem> issuerInfoItems;
    public List<IssuerInfoServerItem> issuerInfoList;
    public List<IssuerInfoServerItem> issuerItems;
}
