// Stand-in for com.caldenex.shexpress.config.session.SessionManager (the partner's banking module):
// the signed-in user's session.
package com.caldenex.shexpress.config.session;

import com.caldenex.shexpress.config.AppComponents;
import com.caldenex.shexpress.config.PreferenceStore;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    public final PreferenceStore preferenceStore = AppComponents.getInstance().getPreferenceStore();
    private String mobile;
    private String cachedKey;
    private String cachedToken;
    private String mid;
    private String sessionId;
    private String accountNumber;
    private String accountNo;
    private String lastUserId;
    private String accountMobile;
    private String userId;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCachedKey() {
        return cachedKey;
    }

    public void setCachedKey(String cachedKey) {
        this.cachedKey = cachedKey;
    }

    public String getCachedToken() {
        return cachedToken;
    }

    public void setCachedToken(String cachedToken) {
        this.cachedToken = cachedToken;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getLastUserId() {
        return lastUserId;
    }

    public void setLastUserId(String lastUserId) {
        this.lastUserId = lastUserId;
    }

    public String getAccountMobile() {
        return accountMobile;
    }

    public void setAccountMobile(String accountMobile) {
        this.accountMobile = accountMobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
