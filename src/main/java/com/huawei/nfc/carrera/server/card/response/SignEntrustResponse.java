package com.huawei.nfc.carrera.server.card.response;

/**
 * Unlike the ServerAccess responses, this extends CardServerBaseResponse; all three fields are
 * strings as returned.
 */
public class SignEntrustResponse extends CardServerBaseResponse {
    private String appId;
    private String entrustId;
    private String tn;

    public String getTn() {
        return this.tn;
    }

    public void setTn(String str) {
        this.tn = str;
    }

    public String getEntrustId() {
        return this.entrustId;
    }

    public void setEntrustId(String str) {
        this.entrustId = str;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String str) {
        this.appId = str;
    }
}
