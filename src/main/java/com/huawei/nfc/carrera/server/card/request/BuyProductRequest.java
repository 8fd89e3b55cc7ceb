package com.huawei.nfc.carrera.server.card.request;

public class BuyProductRequest extends CardServerBaseRequest {
    private String appletAid;
    private String cplc;
    private String seChipManuFacturer;
    private String deviceModel;
    private String orderId;
    private String issuerId;
    private String trafficCardId;

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCplc() {
        return this.cplc;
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

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getTrafficCardId() {
        return this.trafficCardId;
    }
}
