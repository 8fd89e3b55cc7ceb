/*
 * Request for refunding a card: the constructor stores the service provider ID as the issuer ID
 * and passes the CPLC, AID, device model and chip factory ID to BaseRequest.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class RefundCardRequest extends BaseRequest {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public RefundCardRequest(String serviceProviderId, String cplc, String aid,
                             String deviceModel, String seChipFactoryID) {
        setIssuerId(serviceProviderId);
        setCplc(cplc);
        setAppletAid(aid);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(seChipFactoryID);
    }
}
