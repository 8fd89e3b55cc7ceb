/*
 * Response describing a personalized applet: its AID, state, time and version, plus personalized
 * data, a header and appended info. Every value is held as a string, and neither the time nor the
 * version is parsed.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class QueryPersonalizedDateResponse extends CardServerBaseResponse {
    /**
     * personalizedState is free text here. Nothing in this class restricts which values it takes.
     */
    public String personalizedAid;
    public String personalizedState;
    public String personalizedTime;
    public String personalizedVersion;

    public String getPersonalizedTime() {
        return this.personalizedTime;
    }

    public String getPersonalizedVersion() {
        return this.personalizedVersion;
    }

    public String getPersonalizedState() {
        return this.personalizedState;
    }

    public String getPersonalizedAid() {
        return this.personalizedAid;
    }

    public void setPersonalizedTime(String personalizedTime) {
        this.personalizedTime = personalizedTime;
    }

    public void setPersonalizedVersion(String personalizedVersion) {
        this.personalizedVersion = personalizedVersion;
    }

    public void setPersonalizedState(String personalizedState) {
        this.personalizedState = personalizedState;
    }

    public void setPersonalizedAid(String personalizedAid) {
        this.personalizedAid = personalizedAid;
    }

    /**
     * header here is a plain String field of this class, not a JSONObject. It has a setter but no
     * getter, as does appendInfo below.
     */
    public String header;

    public String personalizedData;

    public String appendInfo;

    public void setHeader(String header) {
        this.header = header;
    }

    public String getPersonalizedData() {
        return this.personalizedData;
    }

    public void setPersonalizedData(String personalizedData) {
        this.personalizedData = personalizedData;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }
}
