package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessQueryOrderResultRequest extends CardServerBaseRequest {
    private String orderId;
    private String appVersion;
    private String rechargeScene;

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getRechargeScene() {
        return this.rechargeScene;
    }

    public void setRechargeScene(String rechargeScene) {
        this.rechargeScene = rechargeScene;
    }
    private String appletAid;
    private String seChipManuFacturer;
    private String deviceModel;
    private String cplc;
    private String issuerId;

    public ServerAccessQueryOrderResultRequest() {
    }

    public ServerAccessQueryOrderResultRequest(String appletAid, String seChipManuFacturer, String deviceModel, String cplc, String issuerId) {
        this.appletAid = appletAid;
        this.seChipManuFacturer = seChipManuFacturer;
        this.deviceModel = deviceModel;
        this.cplc = cplc;
        this.issuerId = issuerId;
    }
}
