/*
 * Serializable holder of a quick app URL with two int minimums, platform version and version, both
 * 0 unless set; Interaction keeps one as its quickApp field.
 */
package com.huawei.scanall.model;

import java.io.Serializable;

/**
 * QuickApp
 *
 */
public class QuickApp implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the value is unchanged.
     */
    public static final long serialVersionUID = -4211449776975163975L;
    public int minPlatformVersion;
    public int minVersion;
    public String url;

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
