package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessDownloadAndInstallAppletRequest extends CardServerBaseRequest {
    private String sn;
    private String orderId;
    private String phoneManufacturer;
    private String phoneNumber;
    private String reserved;
    private String userId;
    private String appletVersion;
    private String appletAid;
    private String cplc;
    private String issuerId;
    private String deviceModel;
    private String seChipManuFacturer;
    private String partnerId;
    private String cardId;
    private String cardType;
    private String flag;
    private String packageAid;
    private String downloadUrl;
    private String aids;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhoneManufacturer() {
        return this.phoneManufacturer;
    }

    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getReserved() {
        return this.reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppletVersion() {
        return this.appletVersion;
    }

    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPackageAid() {
        return this.packageAid;
    }

    public void setPackageAid(String packageAid) {
        this.packageAid = packageAid;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAids() {
        return this.aids;
    }

    public void setAids(String aids) {
        this.aids = aids;
    }

    public ServerAccessDownloadAndInstallAppletRequest() {
    }

    public ServerAccessDownloadAndInstallAppletRequest(String issuerId, String cplc, String appletAid, String deviceModel, String seChipManuFacturer) {
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.appletAid = appletAid;
        this.deviceModel = deviceModel;
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public ServerAccessDownloadAndInstallAppletRequest(String userId, String cplc, String cardId, String deviceModel, String flag, String cardType) {
        this(null, cplc, null, deviceModel, null);
        this.userId = userId;
        this.cardId = cardId;
        this.flag = flag;
        this.cardType = cardType;
    }

    /** Sent with the download for the issuers that ask for them (overseas bank cards). */
    private String imei;
    private String referenceId;
    private String activationCode;
    private String signResult;
    private String signTime;
    private String instanceAid;

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getReferenceId() {
        return this.referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getActivationCode() {
        return this.activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getSignResult() {
        return this.signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public String getSignTime() {
        return this.signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getInstanceAid() {
        return this.instanceAid;
    }

    public void setInstanceAid(String instanceAid) {
        this.instanceAid = instanceAid;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
