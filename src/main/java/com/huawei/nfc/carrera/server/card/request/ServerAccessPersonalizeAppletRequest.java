package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.server.card.model.UwbParameter;

public class ServerAccessPersonalizeAppletRequest extends CardServerBaseRequest {
    private String basebandVersion;
    private String seChipManuFacturer;
    private String sn;
    private String seCosVersion;
    private String systemType;
    private String systemVersion;
    private String orderId;
    private String phoneManufacturer;
    private String phoneNumber;
    private String reserved;
    private String userId;
    private String keyVersion;
    private String appletAidPers;
    private String partnerId;
    private boolean needReset;
    private String lifecycleState;
    private boolean needRiskToken;
    private String appletAid;
    private String issuerId;
    private String cplc;
    private String tokenRefId;
    private String deviceModel;
    private String smAid;
    private String type;
    private int superCard;
    private String superCardSign;
    private String superCardInfo;
    private String passTypeId;
    private String adfCode;
    private String passNumber;
    private String appendInfo;
    private UwbParameter uwbParameter;

    public String getBasebandVersion() {
        return this.basebandVersion;
    }

    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public void setSeChipManuFacturer(String seChipManuFacturer) {
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSeCosVersion() {
        return this.seCosVersion;
    }

    public void setSeCosVersion(String seCosVersion) {
        this.seCosVersion = seCosVersion;
    }

    public String getSystemType() {
        return this.systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemVersion() {
        return this.systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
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

    public String getKeyVersion() {
        return this.keyVersion;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public String getAppletAidPers() {
        return this.appletAidPers;
    }

    public void setAppletAidPers(String appletAidPers) {
        this.appletAidPers = appletAidPers;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public boolean getNeedReset() {
        return this.needReset;
    }

    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }

    public String getLifecycleState() {
        return this.lifecycleState;
    }

    public void setLifecycleState(String lifecycleState) {
        this.lifecycleState = lifecycleState;
    }

    public boolean getNeedRiskToken() {
        return this.needRiskToken;
    }

    public void setNeedRiskToken(boolean needRiskToken) {
        this.needRiskToken = needRiskToken;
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

    public String getTokenRefId() {
        return this.tokenRefId;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getSmAid() {
        return this.smAid;
    }

    public void setSmAid(String smAid) {
        this.smAid = smAid;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSuperCard() {
        return this.superCard;
    }

    public void setSuperCard(int superCard) {
        this.superCard = superCard;
    }

    public String getSuperCardSign() {
        return this.superCardSign;
    }

    public void setSuperCardSign(String superCardSign) {
        this.superCardSign = superCardSign;
    }

    public String getSuperCardInfo() {
        return this.superCardInfo;
    }

    public void setSuperCardInfo(String superCardInfo) {
        this.superCardInfo = superCardInfo;
    }

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getAdfCode() {
        return this.adfCode;
    }

    public void setAdfCode(String adfCode) {
        this.adfCode = adfCode;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public String getAppendInfo() {
        return this.appendInfo;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public UwbParameter getUwbParameter() {
        return this.uwbParameter;
    }

    public void setUwbParameter(UwbParameter uwbParameter) {
        this.uwbParameter = uwbParameter;
    }

    public ServerAccessPersonalizeAppletRequest() {
    }

    public ServerAccessPersonalizeAppletRequest(String issuerId, String cplc, String appletAid, String deviceModel, String seChipManuFacturer) {
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.appletAid = appletAid;
        this.deviceModel = deviceModel;
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public ServerAccessPersonalizeAppletRequest(String issuerId, String userId, String cplc, String appletAid, String deviceModel, String systemVersion) {
        this(issuerId, cplc, appletAid, deviceModel, null);
        this.userId = userId;
        this.systemVersion = systemVersion;
    }
}
