/*
 * Request for an activation call: the constructor passes the issuer, applet AID, CPLC, device
 * model and SE chip manufacturer to BaseRequest setters, and partnerId is an optional extra.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class ActivatedRequest extends BaseRequest {
    private String partnerId;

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
}
