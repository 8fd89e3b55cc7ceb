/*
 * Carries the fields sent in every subscription request: request id, user id, wallet app id, st,
 * stSite and device id. SubscribeQueryBiz sends exactly these, and SubscribeCancelParams adds more
 * for cancelling. WithholdHelper.createSubscribeQueryParams fills user id, device id, request id,
 * st and stSite from the account.
 */
package com.huawei.wallet.withhold.server.subscribe;

public class SubscribeParamsBase {
    private String deviceParamsId;
    private String packageName;
    private String requestId;
    private String sdkVersion;
    private String st;
    private String stSite;
    private String userId;
    /**
     * This is the default wallet app id, used unless setWalletAppId replaces it; every other field
     * starts as null.
     */
    private String walletAppId = "com.huawei.wallet";

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWalletAppId() {
        return this.walletAppId;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }

    public String getSt() {
        return this.st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getStSite() {
        return this.stSite;
    }

    public void setStSite(String stSite) {
        this.stSite = stSite;
    }

    public String getDeviceParamsID() {
        return this.deviceParamsId;
    }

    public void setDeviceParamsID(String deviceParamsId) {
        this.deviceParamsId = deviceParamsId;
    }
}
