/*
 * Carries the common session, token, order number, applet id, AID and source channel fields, a
 * consume id and an IsoDep handle to the card. The handle is stored but never opened or closed
 * here.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

import android.nfc.tech.IsoDep;

public class VirtualConsumeRequest extends BaseRequest {

    public IsoDep isoDep;
    public String consumeId;

    public VirtualConsumeRequest(String sessionId, String accessToken, String orderNo, String appletId, String aid, String sourceChannel, String consumeId, IsoDep isoDep) {
        setSessionId(sessionId);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(aid);
        setConsumeId(consumeId);
        setSourceChannel(sourceChannel);
        this.isoDep = isoDep;
    }

    /**
     * Being final, it cannot be overridden, so the call in the constructor always runs this body
     * and sets the field directly.
     */
    public final void setConsumeId(String consumeId) {
        this.consumeId = consumeId;
    }

    public String getConsumeId() {
        return this.consumeId;
    }

    public IsoDep getIsoDep() {
        return this.isoDep;
    }

    public void setIsoDep(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    /**
     * Separate from the inherited extInfo field, so setExtraData leaves getExtInfo unchanged.
     */
    private String extraData;

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
