package com.huawei.nfc.carrera.server.card.request;

public class CancelEntrustRequest extends CardServerBaseRequest {
    private String issuerId;
    private String logicCardNo;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }
}
