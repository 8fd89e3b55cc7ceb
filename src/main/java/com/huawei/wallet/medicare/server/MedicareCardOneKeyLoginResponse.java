/*
 * Mirrors MedicareCardNormalLoginResponse: a token and encryUserInfo on top of the inherited code
 * and msg, each stored as given, with no checks.
 */
package com.huawei.wallet.medicare.server;

public class MedicareCardOneKeyLoginResponse extends MedicareCardBaseResponse {
    public String token;
    public String encryUserInfo;

    public String getEncryUserInfo() {
        return encryUserInfo;
    }

    public void setEncryUserInfo(String encryUserInfo) {
        this.encryUserInfo = encryUserInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
