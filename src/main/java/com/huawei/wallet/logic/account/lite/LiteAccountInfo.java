/*
 * Holds an access token with its expiry, a session id with its expiry, and the profile data in a
 * BaseLiteAccountInfo. Expiry values are kept as strings exactly as set. Every string getter
 * returns "" rather than null.
 */
package com.huawei.wallet.logic.account.lite;

@KeepNotProguard
public class LiteAccountInfo {
    private String at;

    private String atExpire;

    private BaseLiteAccountInfo baseAccountInfo;

    private String sessionExpire;

    private String sessionId;

    public String getAt() {
        return this.at == null ? "" : this.at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getAtExpire() {
        return this.atExpire == null ? "" : this.atExpire;
    }

    public void setAtExpire(String atExpire) {
        this.atExpire = atExpire;
    }

    /**
     * Creates the profile object on first access, so this never returns null. After
     * setBaseAccountInfo(null), the next call returns a fresh, empty BaseLiteAccountInfo.
     */
    public BaseLiteAccountInfo getBaseAccountInfo() {
        if (this.baseAccountInfo == null)
            this.baseAccountInfo = new BaseLiteAccountInfo();
        return this.baseAccountInfo;
    }

    public void setBaseAccountInfo(BaseLiteAccountInfo baseLiteAccountInfo) {
        this.baseAccountInfo = baseLiteAccountInfo;
    }

    public String getSessionExpire() {
        return this.sessionExpire == null ? "" : this.sessionExpire;
    }

    public void setSessionExpire(String sessionExpire) {
        this.sessionExpire = sessionExpire;
    }

    public String getSessionId() {
        return this.sessionId == null ? "" : this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
