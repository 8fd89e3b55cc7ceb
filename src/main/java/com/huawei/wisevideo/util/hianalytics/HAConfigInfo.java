package com.huawei.wisevideo.util.hianalytics;

/**
 * Plain holder read by HiAnalyticsHelper.initAnalyticsSdk; fields may be null and are checked
 * there, not here.
 */
public class HAConfigInfo {
    String url;
    String deviceId;
    String deviceIdType;

    public HAConfigInfo() {
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceIdType(String str) {
        this.deviceIdType = str;
    }

    public String getDeviceIdType() {
        return this.deviceIdType;
    }
}
