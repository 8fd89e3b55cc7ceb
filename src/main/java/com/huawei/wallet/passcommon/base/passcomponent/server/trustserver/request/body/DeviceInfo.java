package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * The device a create-params request is made for; both values are signed.
 */
public class DeviceInfo {
    private String deviceId;

    private String deviceType;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
