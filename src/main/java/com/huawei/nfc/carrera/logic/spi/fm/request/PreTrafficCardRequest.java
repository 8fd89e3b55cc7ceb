package com.huawei.nfc.carrera.logic.spi.fm.request;

public class PreTrafficCardRequest {
    private int cardAppType;
    private String deviceModel;
    private String seid;

    public int getCardAppType() {
        return cardAppType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSeid() {
        return seid;
    }
}
