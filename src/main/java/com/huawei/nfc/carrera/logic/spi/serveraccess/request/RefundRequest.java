package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class RefundRequest extends BaseRequest {
    private String partnerId;

    /**
     * serviceProviderId is stored as the issuer id and seChipFactoryID as the chip manufacturer.
     * partnerId stays null until set.
     */
    public RefundRequest(String serviceProviderId, String aid, String orderId, String deviceModel,
            String seChipFactoryID, String cplc, String sn)
    {
        setIssuerId(serviceProviderId);
        setAppletAid(aid);
        setOrderId(orderId);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(seChipFactoryID);
        setCplc(cplc);
        setSn(sn);
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    private String sn;
    private String seChipManuFacturer;
    private String orderId;
    private String issuerId;
    private String deviceModel;
    private String cplc;
    private String appletAid;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSeChipManuFacturer(String seChipManuFacturer) {
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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
