// Stand-in for the mobile-services SDK's identity of a calling app.
package com.huawei.hms.core.common.message;

public class ClientIdentity {
    private final String packageName;
    private final String appID;
    private final String transactionId;
    private final int kitSdkVersion;
    private final int sdkVersion;

    public ClientIdentity(String packageName, String appID, String transactionId, int kitSdkVersion, int sdkVersion) {
        this.packageName = packageName;
        this.appID = appID;
        this.transactionId = transactionId;
        this.kitSdkVersion = kitSdkVersion;
        this.sdkVersion = sdkVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppID() {
        return appID;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getKitSdkVersion() {
        return kitSdkVersion;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }
}
