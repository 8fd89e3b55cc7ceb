package com.huawei.wallet.passcommon.business.whitecard.server.entity;

/**
 * The "appendInfo" part of a scan result, read from its JSON by Gson.
 */
public class AppendInformation {
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
