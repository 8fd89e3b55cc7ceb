package com.huawei.wallet.idcard.server.response;

/**
 * One identity card of the account as the card status query returns it: its type, status ("0"
 * normal), the device holding it and its QR code.
 */
public class IdCardStatusItem {
    private String cardType;

    private String status;

    private String deviceId;

    private String qrCode;

    private String cplc;

    private String lostCplc;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrcode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getCplc() {
        return cplc;
    }

    public String getLostCplc() {
        return lostCplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setLostCplc(String lostCplc) {
        this.lostCplc = lostCplc;
    }
}
