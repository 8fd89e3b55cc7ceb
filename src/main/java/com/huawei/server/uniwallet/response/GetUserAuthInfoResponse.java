/*
 * Carries one authInfo string. getAuthCode and setAuthCode read and write that same field, so a
 * value set under either name is read back by both.
 */
package com.huawei.server.uniwallet.response;

public class GetUserAuthInfoResponse extends CardServerBaseResponse {
    public String authInfo;

    public String getAuthInfo() {
        return this.authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getAuthCode() {
        return authInfo;
    }

    public void setAuthCode(String authCode) {
        this.authInfo = authCode;
    }
}
