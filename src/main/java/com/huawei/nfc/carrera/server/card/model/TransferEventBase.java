package com.huawei.nfc.carrera.server.card.model;

public class TransferEventBase {
    private String eventId;
    private String userId;
    private String issuerId;
    private String deviceType;
    private String oldCplc;
    private String oldTerminal;
    private String newCplc;
    private String newTerminal;
    private String oldCardNumber;
    private String newCardNumber;
    private String status;
    private String cityCode;

    public String getEventId() {
        return this.eventId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getOldCplc() {
        return this.oldCplc;
    }

    public String getOldTerminal() {
        return this.oldTerminal;
    }

    public String getNewCplc() {
        return this.newCplc;
    }

    public String getNewTerminal() {
        return this.newTerminal;
    }

    public String getOldCardNumber() {
        return this.oldCardNumber;
    }

    public String getNewCardNumber() {
        return this.newCardNumber;
    }

    public String getStatus() {
        return this.status;
    }

    public String getCityCode() {
        return this.cityCode;
    }
}
