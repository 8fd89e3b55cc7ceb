package com.huawei.nfc.carrera.logic.spi.fm.request;

/** One business order, by id. */
public class QueryBusinessOrderRequest {
    public byte[] orderId;
}
