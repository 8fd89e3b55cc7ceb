package com.huawei.wallet.passcommon.base.passcomponent.lockpairpay;

/**
 * Plain holder for the device id and type written into the lock-pairing report; the fields are
 * public, so the accessors add no checks.
 */
public class DeviceInfo {
    public String deviceId;
    public String deviceType;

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
