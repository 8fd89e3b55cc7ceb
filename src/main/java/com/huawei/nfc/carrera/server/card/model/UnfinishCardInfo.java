package com.huawei.nfc.carrera.server.card.model;

public class UnfinishCardInfo {
    private String issuerId;
    private String logicCardNumber;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogicCardNumber() {
        return this.logicCardNumber;
    }

    public UnfinishCardInfo() {
    }

    public UnfinishCardInfo(String issuerId, String logicCardNumber) {
        this.issuerId = issuerId;
        this.logicCardNumber = logicCardNumber;
    }
}
