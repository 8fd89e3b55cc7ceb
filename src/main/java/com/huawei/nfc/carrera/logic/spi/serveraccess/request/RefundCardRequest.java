package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class RefundCardRequest extends BaseRequest {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The service provider id is stored as the issuer id. sessionId is not set here and needs
     * setSessionId.
     */
    public RefundCardRequest(String serviceProviderId, String cplc, String aid,
                             String deviceModel, String seChipFactoryID) {
        setIssuerId(serviceProviderId);
        setCplc(cplc);
        setAppletAid(aid);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(seChipFactoryID);
    }

    private String seChipManuFacturer;
    private String issuerId;
    private String deviceModel;
    private String cplc;
    private String appletAid;

    public void setSeChipManuFacturer(String seChipManuFacturer) {
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }
}
