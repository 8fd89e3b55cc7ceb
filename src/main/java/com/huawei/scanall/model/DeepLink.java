/*
 * Serializable holder for one app link: the url, the target app's name and package, and two ints,
 * minAndroidAPILevel and minVersion, which stay 0 until set. Every field is public and also has a
 * getter and setter that read or replace it directly.
 */
package com.huawei.scanall.model;

import java.io.Serializable;

public class DeepLink implements Serializable {
    /**
     * Fixed stream id for Java serialization; changing it makes previously serialized DeepLink
     * data fail to load with an InvalidClassException.
     */
    public static final long serialVersionUID = -4211449776975163975L;
    public String appName;
    public String appPackage;
    public int minAndroidAPILevel;
    public int minVersion;
    public String url;

    public String getAppName() {
        return this.appName;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public int getMinAndroidAPILevel() {
        return this.minAndroidAPILevel;
    }

    public int getMinVersion() {
        return this.minVersion;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setMinAndroidAPILevel(int minAndroidAPILevel) {
        this.minAndroidAPILevel = minAndroidAPILevel;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
