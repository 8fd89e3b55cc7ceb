package com.huawei.nfc.carrera.server.card.response;

public class CardProductInfoServerItem extends CardServerBaseResponse {
    private String productId;

    public String getProductId() {
        return this.productId;
    }
}
