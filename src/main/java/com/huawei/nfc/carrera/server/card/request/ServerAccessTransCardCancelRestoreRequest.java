package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessTransCardCancelRestoreRequest extends CardServerBaseRequest {
    private String sn;
    private String phoneManufacturer;
    private String reserved;
    private String issuerId;
    private String cplc;
    private String appletAid;
    private String seChipManuFacturer;
    private String deviceModel;
    private String orderId;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPhoneManufacturer() {
        return this.phoneManufacturer;
    }

    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    public String getReserved() {
        return this.reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public ServerAccessTransCardCancelRestoreRequest() {
    }

    public ServerAccessTransCardCancelRestoreRequest(String issuerId, String cplc, String appletAid, String orderId, String deviceModel, String seChipManuFacturer) {
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.appletAid = appletAid;
        this.orderId = orderId;
        this.deviceModel = deviceModel;
        this.seChipManuFacturer = seChipManuFacturer;
    }
}
