package com.huawei.nfc.carrera.server.card.request;

public class SendImRequest extends CardServerBaseRequest {
    private String issuerId;
    private int msgType;

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
