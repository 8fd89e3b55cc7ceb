/*
 * Stand-in for the service message kit's version description.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class KitInfo {
    private int kitApiLevel;
    private int sdkApiLevel;
    private int minApiLevel;
    private String kitVersion;

    public void setKitApiLevel(int kitApiLevel) {
        this.kitApiLevel = kitApiLevel;
    }

    public void setSdkApiLevel(int sdkApiLevel) {
        this.sdkApiLevel = sdkApiLevel;
    }

    public void setMinApiLevel(int minApiLevel) {
        this.minApiLevel = minApiLevel;
    }

    public void setKitVersion(String kitVersion) {
        this.kitVersion = kitVersion;
    }
}
