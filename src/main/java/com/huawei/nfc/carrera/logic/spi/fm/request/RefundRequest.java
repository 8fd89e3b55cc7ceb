package com.huawei.nfc.carrera.logic.spi.fm.request;

/** The main order to refund. */
public class RefundRequest {
    public byte[] orderData;
}
