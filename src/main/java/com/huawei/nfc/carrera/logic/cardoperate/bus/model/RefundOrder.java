package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

public class RefundOrder {
    private String cardName;
    private String order;
    private boolean redPoint;

    public String getCardName() {
        return cardName;
    }

    public String getOrder() {
        return order;
    }

    public boolean isRedPoint() {
        return redPoint;
    }
}
