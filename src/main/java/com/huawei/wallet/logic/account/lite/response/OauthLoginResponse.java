/*
 * Holds the fields that OauthLoginTask.resolveResponse copies from a login reply whose returnCode
 * is "0". The status fields come from BaseResponse.
 */
package com.huawei.wallet.logic.account.lite.response;

import com.huawei.wallet.logic.account.lite.BaseLiteAccountInfo;
import com.huawei.wallet.logic.account.lite.LiteAccountUtil;

public class OauthLoginResponse extends BaseResponse {
    /**
     * Derived rather than set directly: it is replaced from userInfoJson each time setUserInfoJson
     * runs.
     */
    public BaseLiteAccountInfo accountInfo;
    public String accessToken;
    public String atExpire;
    public String sessionId;
    public String sessionExpire;
    public String userInfoJson;

    public BaseLiteAccountInfo getAccountInfo() {
        return this.accountInfo;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAtExpire() {
        return this.atExpire;
    }

    public String getSessionExpire() {
        return this.sessionExpire;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getUserInfoJson() {
        return this.userInfoJson;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAtExpire(String atExpire) {
        this.atExpire = atExpire;
    }

    public void setSessionExpire(String sessionExpire) {
        this.sessionExpire = sessionExpire;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Stores the raw user-info string and parses it right away with LiteAccountUtil.parseIdToken.
     * accountInfo changes only through this setter, which keeps the two fields in step.
     */
    public void setUserInfoJson(String userInfoJson) {
        this.userInfoJson = userInfoJson;
        this.accountInfo = LiteAccountUtil.parseIdToken(userInfoJson);
    }
}
