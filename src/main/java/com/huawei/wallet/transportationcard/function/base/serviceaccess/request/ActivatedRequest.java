package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

/**
 * Request for the card activation: issuer, applet AID, CPLC, device model and SE chip maker, the
 * fields TransportServerAccessServiceImpl.activate reads, plus a session key.
 */
public class ActivatedRequest extends BaseRequest {
    public String sessionKey;

    /**
     * sessionKey is not set here and stays null until setSessionKey is called.
     */
    public ActivatedRequest(String issuerId, String aid, String cplc, String deviceModel, String seChipManuFacturer) {
        setIssuerId(issuerId);
        setAppletAid(aid);
        setCplc(cplc);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(seChipManuFacturer);
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
