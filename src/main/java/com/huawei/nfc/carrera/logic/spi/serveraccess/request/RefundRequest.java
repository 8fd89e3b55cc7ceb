/*
 * Request for a refund: the constructor stores the service provider ID as the issuer ID and passes
 * the AID, order ID, device model, chip factory ID, CPLC and serial number to BaseRequest.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class RefundRequest extends BaseRequest {
    private String partnerId;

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
}
