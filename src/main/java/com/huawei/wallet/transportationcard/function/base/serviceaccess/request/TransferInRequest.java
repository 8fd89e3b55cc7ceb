/*
 * Holds the same transfer-in inputs as the server-access request, but on the other base request
 * type; here the event id can also be changed through a setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

public class TransferInRequest extends BaseRequest {

    private String eventId;
    private String appCode;
    private String partnerId;

    /**
     * Keeps the event id locally and passes issuer, CPLC, applet AID, chip manufacturer and device
     * model to the base class setters; app code and partner id stay null until their setters are
     * called.
     */
    public TransferInRequest(String eventId, String issuerId, String cplc, String appletAid, String seChipManuFacturer, String deviceModel) {
        this.eventId = eventId;
        this.setIssuerId(issuerId);
        this.setCplc(cplc);
        this.setAppletAid(appletAid);
        this.setSeChipManuFacturer(seChipManuFacturer);
        this.setDeviceModel(deviceModel);
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppCode() {
        return this.appCode;
    }
}
