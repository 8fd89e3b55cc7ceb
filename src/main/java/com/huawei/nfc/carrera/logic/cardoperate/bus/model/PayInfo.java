package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

public class PayInfo {
    private String orderNo;
    private String issuerId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    private boolean newPayVersion;

    public void setNewPayVersion(boolean newPayVersion) {
        this.newPayVersion = newPayVersion;
    }
}
