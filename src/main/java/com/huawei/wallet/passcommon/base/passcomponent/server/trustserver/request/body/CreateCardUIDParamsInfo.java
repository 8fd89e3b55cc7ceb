/*
 * Holds the atqa, sak, token and uid strings for a card UID creation request, each with a plain
 * getter and setter and no checks, so unset values stay null.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * CreateCardUIDParamsInfo class
 *
 */
public class CreateCardUIDParamsInfo {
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

    public void setAtqa(String atqa) {
        this.atqa = atqa;
    }

    public void setSak(String sak) {
        this.sak = sak;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
