/*
 * Holds a deep link URL with two int minimums, Android API level and version, which stay 0 when
 * not set.
 */
package com.huawei.scanall.model;

/**
 * NewDeepLink
 *
 */
public class NewDeepLink {
    public String url;
    public int minAndroidApiLevel;
    public int minVersion;

    public int getMinAndroidApiLevel() {
        return minAndroidApiLevel;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setMinAndroidApiLevel(int minAndroidApiLevel) {
        this.minAndroidApiLevel = minAndroidApiLevel;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
