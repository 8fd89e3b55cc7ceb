package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessTransferInRequest extends CardServerBaseRequest {
    private String cplc;
    private String appletAid;
    private String seChipManuFacturer;
    private String deviceModel;
    private String orderId;
    private String sn;
    private String phoneNumber;
    private String phoneManufacturer;
    private String reserved;
    private String eventId;
    private String issuerId;
    private String orderNo;
    private String imei;
    private String appCode;
    private String partnerId;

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

    public String getSn() {
        return this.sn;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getPhoneManufacturer() {
        return this.phoneManufacturer;
    }

    public String getReserved() {
        return this.reserved;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getImei() {
        return this.imei;
    }

    public String getAppCode() {
        return this.appCode;
    }

    public String getPartnerId() {
        return this.partnerId;
    }
}
