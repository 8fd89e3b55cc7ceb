package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class ActivatedRequest extends BaseRequest {
    private String partnerId;

    /**
     * Arguments are stored through BaseRequest setters. partnerId is not set here and stays null
     * until setPartnerId.
     */
    public ActivatedRequest(String issuerId, String aid, String cplc, String deviceModel,
                            String seChipManuFactureId) {
        setIssuerId(issuerId);
        setAppletAid(aid);
        setCplc(cplc);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(seChipManuFactureId);
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerId() {
        return partnerId;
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
