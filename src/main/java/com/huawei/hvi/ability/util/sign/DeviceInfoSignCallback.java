package com.huawei.hvi.ability.util.sign;

/**
 * Receives the device authentication data built asynchronously by DeviceInfoSignUtils.
 */
public interface DeviceInfoSignCallback {
    void signInfoCallback(DeviceInfoSignData deviceInfoSignData);
}
