/*
 * Carries only inherited fields: session, token, order number, applet id, AID and source channel,
 * all set by the one constructor, with everything else at its BaseRequest default.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class VirtualRollBackRequest extends BaseRequest {
    public VirtualRollBackRequest(String sessionId, String accessToken, String orderNo, String appletId, String aid, String sourceChannel) {
        setSessionId(sessionId);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(aid);
        setSourceChannel(sourceChannel);
    }
}
