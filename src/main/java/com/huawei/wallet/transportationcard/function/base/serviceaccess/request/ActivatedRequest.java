package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

/**
 * Request that reuses only the inherited session, order, token, applet and aid fields, plus a
 * session key.
 */
public class ActivatedRequest extends BaseRequest {
    public String sessionKey;

    /**
     * sessionKey is not set here and stays null until setSessionKey is called.
     */
    public ActivatedRequest(String sessionId, String orderNo, String accessToken, String appletId, String aid) {
        setSessionId(sessionId);
        setOrderNo(orderNo);
        setAccessToken(accessToken);
        setAppletId(appletId);
        setAid(aid);
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
