/*
 * Holds the fields of a sign-entrust server response on top of CardServerBaseResponse: appId,
 * entrustId and tn, each a plain string read and written through its own getter and setter.
 */
package com.huawei.nfc.carrera.server.card.response;

public class SignEntrustResponse extends CardServerBaseResponse {
    private String appId;
    private String entrustId;
    private String tn;

    public String getTn() {
        return this.tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getEntrustId() {
        return this.entrustId;
    }

    public void setEntrustId(String entrustId) {
        this.entrustId = entrustId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
