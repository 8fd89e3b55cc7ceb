/*
 * Carries the common session, token, order number, applet id and AID fields plus an IsoDep handle
 * to the card. The handle is stored as given and is never connected or closed here.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

import android.nfc.tech.IsoDep;

public class ConsumeConformRequest extends BaseRequest {

    public IsoDep isoDep;

    /**
     * Sets only the five common fields and the handle. sourceChannel, merchant data and the rest
     * keep their BaseRequest defaults unless a setter is called.
     */
    public ConsumeConformRequest(String sessionId, String accessToken, String orderNo, String appletId, String aid, IsoDep isoDep) {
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

    private String signData;
    private String deviceInfo;
    private String accountName;

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
