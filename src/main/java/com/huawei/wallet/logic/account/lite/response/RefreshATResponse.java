/*
 * Holds the new token, the expiry values and the user info that RefreshATTask.resolveResponse
 * fills from a reply whose returnCode is "0". It has no session id field, so the refresh reply
 * never overwrites the caller's session.
 */
package com.huawei.wallet.logic.account.lite.response;

import com.huawei.wallet.logic.account.lite.BaseLiteAccountInfo;
import com.huawei.wallet.logic.account.lite.LiteAccountUtil;

public class RefreshATResponse extends BaseResponse {
    public BaseLiteAccountInfo accountInfo;
    public String accessToken;
    public String atExpire;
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

    /**
     * Also re-derives accountInfo through LiteAccountUtil.parseIdToken, so a new userInfo string
     * replaces the parsed account as well.
     */
    public void setUserInfoJson(String userInfoJson) {
        this.userInfoJson = userInfoJson;
        this.accountInfo = LiteAccountUtil.parseIdToken(userInfoJson);
    }
}
