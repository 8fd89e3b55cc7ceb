package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushCardFaceMessage {
    private String msgType;
    private String event;
    private String productId;
    private String cardFaceId;

    public String getMsgType() {
        return this.msgType;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }
}
