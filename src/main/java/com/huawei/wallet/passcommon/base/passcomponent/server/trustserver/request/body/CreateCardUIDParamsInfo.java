package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * CreateCardUIDParamsInfo class
 *
 */
public class CreateCardUIDParamsInfo {
    /**
     * Plain holder for card UID parameters. Setters store values without checks, and no signing
     * string is built here.
     */
    private String atqa;

    private String sak;

    private String token;

    private String uid;

    public String getAtqa() {
        return atqa;
    }

    public String getSak() {
        return sak;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAtqa(String str) {
        this.atqa = str;
    }

    public void setSak(String str) {
        this.sak = str;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setUid(String str) {
        this.uid = str;
    }
}
