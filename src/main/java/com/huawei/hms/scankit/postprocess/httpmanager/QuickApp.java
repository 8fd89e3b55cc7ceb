/*
 * Serializable holder for a quick-app entry, with two minimum version numbers and a URL, each read
 * and written through plain getter and setter pairs.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import java.io.Serializable;

public class QuickApp implements Serializable {

    /**
     * 给定快应用平台兼容的最小版本
     */
    private int minVersion;

    private int minPlatformVersion;


    private String url;

    /**
     * A fixed serialVersionUID keeps already serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -4211449776975163975L;


    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    /**
     * 快应用平台跳转的最低版本号
     */
    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
