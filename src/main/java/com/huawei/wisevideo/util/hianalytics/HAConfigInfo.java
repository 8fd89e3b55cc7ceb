/*
 * Mutable holder for the collection URL, device id and device id type that initAnalyticsSdk reads
 * once; all three fields are package-visible and start as null.
 */
package com.huawei.wisevideo.util.hianalytics;

public class HAConfigInfo {
    String url;
    String deviceId;
    String deviceIdType;

    public HAConfigInfo() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public String getDeviceIdType() {
        return this.deviceIdType;
    }
}
