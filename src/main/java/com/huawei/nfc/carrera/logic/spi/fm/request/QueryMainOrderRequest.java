package com.huawei.nfc.carrera.logic.spi.fm.request;

public class QueryMainOrderRequest {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
