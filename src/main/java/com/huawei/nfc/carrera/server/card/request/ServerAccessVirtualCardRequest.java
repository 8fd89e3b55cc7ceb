package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessVirtualCardRequest extends CardServerBaseRequest {
    private String userId;
    private String sn;
    private String phoneManufacturer;
    private String reserved;
    private String appletAid;
    private String issuerId;
    private String cplc;
    private String deviceModel;
    private String seChipManuFacturer;
    private String orderId;
    private String flag;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFlag() {
        return this.flag;
    }

    public ServerAccessVirtualCardRequest() {
    }

    public ServerAccessVirtualCardRequest(String issuerId, String cplc, String orderId, String appletAid, String deviceModel, String flag) {
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.orderId = orderId;
        this.appletAid = appletAid;
        this.deviceModel = deviceModel;
        this.flag = flag;
    }
}
