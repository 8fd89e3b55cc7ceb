/*
 * Stand-in for the HarmonyOS bridge's device description. On plain Android there is no
 * HarmonyOS API: the API version is 0.
 */
package com.huawei.ohos.localability.base;

public class DeviceInfo {
    private String deviceType;
    private int apiVersion;

    public String getDeviceType() {
        return deviceType;
    }

    public int getApiVersion() {
        return apiVersion;
    }
}
