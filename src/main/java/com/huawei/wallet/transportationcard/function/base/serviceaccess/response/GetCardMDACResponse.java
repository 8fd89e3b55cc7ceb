/*
 * Response model on BaseResponse that holds card info and an MDAC payload as JSON objects, plus an
 * MDAC session string, a next-step string and an enabled flag.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

import org.json.JSONObject;

public class GetCardMDACResponse extends BaseResponse {
    /**
     * JSON objects are held by reference, so later changes to a set object show through its
     * getter.
     */
    public JSONObject cardInfo;
    /**
     * Defaults to true, so a response whose enabled value is never set reads as enabled. Only
     * setEnabled(false) or a direct write to the public field turns it off.
     */
    public boolean enabled = true;
    public JSONObject mdacPayload;
    public String mdacSession;
    public String nextStep;

    public JSONObject getMdacPayload() {
        return this.mdacPayload;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    public JSONObject getCardInfo() {
        return this.cardInfo;
    }

    public String getMdacSession() {
        return this.mdacSession;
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

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setCardInfo(JSONObject cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setMdacSession(String mdacSession) {
        this.mdacSession = mdacSession;
    }
}
