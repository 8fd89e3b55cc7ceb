/*
 * Carries only inherited fields: session, token, order number, applet id, AID and source channel,
 * all set by the one constructor. Everything else keeps its BaseRequest default.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class ApplyVirtualRollBackRequest extends BaseRequest {
    public ApplyVirtualRollBackRequest(String sessionId, String accessToken, String orderNo, String appletId, String aid, String sourceChannel) {
        setSessionId(sessionId);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(aid);
        setSourceChannel(sourceChannel);
    }
}
