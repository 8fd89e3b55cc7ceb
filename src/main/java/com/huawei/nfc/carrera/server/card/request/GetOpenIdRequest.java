package com.huawei.nfc.carrera.server.card.request;

public class GetOpenIdRequest extends CardServerBaseRequest {
    private String issuerId;

    public String getIssuerId() {
        return this.issuerId;
    }

    public GetOpenIdRequest() {
    }

    public GetOpenIdRequest(String issuerId) {
        this.issuerId = issuerId;
    }
}
