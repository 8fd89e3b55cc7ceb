/*
 * Serializable holder for a QR code string with its creation and validity times. All three are
 * kept as raw strings and are neither parsed nor checked here.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

import java.io.Serializable;

/**
 * QRCodeInfo class
 *
 */
public class QRCodeInfo implements Serializable {
    private String createTime;

    private String qrCode;

    private String validTime;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getQrCode() {
        return this.qrCode;
    }

    public String getValidTime() {
        return this.validTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
