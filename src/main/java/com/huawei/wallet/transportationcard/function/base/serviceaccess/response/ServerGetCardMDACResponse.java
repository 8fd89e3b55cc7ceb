/*
 * Response model on ServerAccessBaseResponse that holds card info and an MDAC payload as JSON
 * objects, together with MDAC session, MDAC token and next-step strings and an enabled flag.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import org.json.JSONObject;

public class ServerGetCardMDACResponse extends ServerAccessBaseResponse {
    public JSONObject cardInfo;
    /**
     * Defaults to true, so a response that never sets it reads as enabled. Only setEnabled(false)
     * or a direct write to the public field turns it off.
     */
    public boolean enabled = true;
    public JSONObject mdacPayload;
    public String mdacSession;
    /**
     * The token has both a getter and a setter, like the other string fields, and is null until
     * set.
     */
    public String mdacToken;
    public String nextStep;

    public JSONObject getMdacPayload() {
        return mdacPayload;
    }

    public String getMdacSession() {
        return mdacSession;
    }

    public JSONObject getCardInfo() {
        return cardInfo;
    }

    public String getNextStep() {
        return nextStep;
    }

    public String getMdacToken() {
        return mdacToken;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMdacPayload(JSONObject mdacPayload) {
        this.mdacPayload = mdacPayload;
    }

    public void setMdacSession(String mdacSession) {
        this.mdacSession = mdacSession;
    }

    public void setCardInfo(JSONObject cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setMdacToken(String mdacToken) {
        this.mdacToken = mdacToken;
    }
}
