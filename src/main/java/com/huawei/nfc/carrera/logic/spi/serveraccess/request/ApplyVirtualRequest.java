/*
 * Bundles the common request fields (session, token, order number, applet id, AID and PIN) with a
 * card AID and an IsoDep handle. The handle lets the party that processes the request exchange ISO
 * 14443-4 commands with the card.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

import android.nfc.tech.IsoDep;

public class ApplyVirtualRequest extends BaseRequest {
    public static final String CODE_10 = "10";
    public static final String CODE_11 = "11";

    public String cardAid;
    /**
     * Not set by the constructor, so it stays null until setSessionToken is called.
     */
    public String sessionToken;
    /**
     * Stored as given. This class never connects or closes the IsoDep, so whoever created the
     * handle manages its connection.
     */
    public IsoDep isoDep;

    public ApplyVirtualRequest(String sessionId, String accessToken, String orderNo, String appletId, String aid, String pinCode, String cardAid, IsoDep isoDep) {
        setSessionId(sessionId);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(aid);
        setPinCode(pinCode);
        setCardAid(cardAid);
        this.isoDep = isoDep;
    }

    public String getCardAid() {
        return this.cardAid;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public IsoDep getIsoDep() {
        return this.isoDep;
    }

    public void setIsoDep(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public void setCardAid(String cardAid) {
        this.cardAid = cardAid;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
