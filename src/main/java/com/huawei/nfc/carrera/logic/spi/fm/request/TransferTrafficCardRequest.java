package com.huawei.nfc.carrera.logic.spi.fm.request;

public class TransferTrafficCardRequest {
    private String appManagerCode;
    private int cardAppType;
    private String deviceModel;
    private String seid;
    private String voucherInfo;

    public String getAppManagerCode() {
        return appManagerCode;
    }

    public int getCardAppType() {
        return cardAppType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSeid() {
        return seid;
    }

    public String getVoucherInfo() {
        return voucherInfo;
    }
}
