package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushCardTokenStatusMessage {
    private String cardRefId;
    private String tokenStatus;
    private String virtualCards;
    private String productId;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getTokenStatus() {
        return this.tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public void setVirtualCards(String virtualCards) {
        this.virtualCards = virtualCards;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
