package com.huawei.nfc.carrera.logic.spi.fm.request;

/** A recharge order, or an unsolved order to finish. */
public class RechargeOrDoUnsolvedOrderRequest {
    public byte[] orderData;
}
