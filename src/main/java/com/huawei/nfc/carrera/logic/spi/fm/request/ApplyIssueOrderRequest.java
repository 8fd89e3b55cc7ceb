package com.huawei.nfc.carrera.logic.spi.fm.request;

public class ApplyIssueOrderRequest {
    private byte[] actCode;
    private int amount;
    private int mode;
    private String module;
    private byte[] seid;

    public byte[] getActCode() {
        return actCode;
    }

    public int getAmount() {
        return amount;
    }

    public int getMode() {
        return mode;
    }

    public String getModule() {
        return module;
    }

    public byte[] getSeid() {
        return seid;
    }
}
