package com.huawei.nfc.carrera.server.card.response;

public class IssuerInfoServerItem extends CardServerBaseResponse {
    private String issuerId;

    public String getIssuerId() {
        return this.issuerId;
    }
}
