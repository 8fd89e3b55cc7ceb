/*
 * Holds the token and encryUserInfo that MedicareCardNormalLoginTask reads from the reply's data
 * object; each stays null when its value is empty or absent.
 */
package com.huawei.wallet.medicare.server;

public class MedicareCardNormalLoginResponse extends MedicareCardBaseResponse {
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
