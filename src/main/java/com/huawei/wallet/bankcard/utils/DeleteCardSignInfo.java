package com.huawei.wallet.bankcard.utils;

/**
 * Plain holder for the sign token, sign data and app ID. The fields are public, so they can be set
 * without the setters.
 */
public class DeleteCardSignInfo {
    public String signToken;

    public String signData;

    public String appId;

    public String getSignToken() {
        return signToken;
    }

    public String getSignData() {
        return signData;
    }

    public String getAppId() {
        return appId;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
