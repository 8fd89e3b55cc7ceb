package com.huawei.nfc.carrera.logic.spi.fm.request;

import cn.com.melrevik.nfcos.client.service.huawei.VoucherInfo;

public class TransferTrafficCardRequest {
    private byte[] appManagerCode;
    private int cardAppType;
    private String deviceModel;
    private byte[] seid;
    private VoucherInfo voucherInfo;

    public byte[] getAppManagerCode() {
        return appManagerCode;
    }

    public int getCardAppType() {
        return cardAppType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public byte[] getSeid() {
        return seid;
    }

    public VoucherInfo getVoucherInfo() {
        return voucherInfo;
    }
}
