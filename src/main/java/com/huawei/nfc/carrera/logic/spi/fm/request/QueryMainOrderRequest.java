package com.huawei.nfc.carrera.logic.spi.fm.request;

public class QueryMainOrderRequest {
    private byte[] orderId;

    public byte[] getOrderId() {
        return orderId;
    }
}
