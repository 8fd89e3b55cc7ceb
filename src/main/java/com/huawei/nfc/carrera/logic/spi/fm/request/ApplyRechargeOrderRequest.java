package com.huawei.nfc.carrera.logic.spi.fm.request;

public class ApplyRechargeOrderRequest {
    private byte[] actCode;
    private int amount;
    private int mode;

    public byte[] getActCode() {
        return actCode;
    }

    public int getAmount() {
        return amount;
    }

    public int getMode() {
        return mode;
    }
}
