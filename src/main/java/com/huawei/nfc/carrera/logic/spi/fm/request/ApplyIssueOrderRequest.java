package com.huawei.nfc.carrera.logic.spi.fm.request;

public class ApplyIssueOrderRequest {
    private String actCode;
    private int amount;
    private int mode;
    private String module;
    private String seid;

    public String getActCode() {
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

    public String getSeid() {
        return seid;
    }
}
