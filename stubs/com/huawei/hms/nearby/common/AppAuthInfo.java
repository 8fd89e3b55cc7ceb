/*
 * Stand-in for the nearby service's description of the calling app.
 */
package com.huawei.hms.nearby.common;

public class AppAuthInfo {
    private String appId;
    private String packageName;
    private String apiKey;
    private String region;
    private String cpAppVersion;
    private String kitSdkVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCpAppVersion(String cpAppVersion) {
        this.cpAppVersion = cpAppVersion;
    }

    public void setKitSdkVersion(String kitSdkVersion) {
        this.kitSdkVersion = kitSdkVersion;
    }
}
