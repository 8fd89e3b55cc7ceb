package com.huawei.nfc.carrera.logic.tsm.config;

public class AppConfig {
    private String deviceModel;
    private String mobileType;

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getMobileType() {
        return mobileType;
    }
}
