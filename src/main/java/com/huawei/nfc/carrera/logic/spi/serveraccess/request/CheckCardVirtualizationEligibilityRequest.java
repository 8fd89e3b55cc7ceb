/*
 * Combines the common session, token, order number, applet id and AID fields with an IsoDep handle
 * to a card. The class stores the handle but never opens or closes it.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

import android.nfc.tech.IsoDep;

public class CheckCardVirtualizationEligibilityRequest extends BaseRequest {

    public IsoDep isoDep;

    /**
     * sourceChannel is not set here, unlike in the rollback and consume requests, so it stays null
     * unless setSourceChannel is called.
     */
    public CheckCardVirtualizationEligibilityRequest(String sessionId, String accessToken, String orderNo, String appletId, String aid, IsoDep isoDep) {
        setSessionId(sessionId);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(aid);
        this.isoDep = isoDep;
    }

    public IsoDep getIsoDep() {
        return this.isoDep;
    }

    public void setIsoDep(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    private String extraInfo;
    private String deviceInfo;
    private String accountName;

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
