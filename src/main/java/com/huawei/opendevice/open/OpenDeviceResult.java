package com.huawei.opendevice.open;

/**
 * The outcome of an open-device request (such as the OAID query), handed to the ad kit's confirm
 * reporter as a value.
 */
public class OpenDeviceResult {
}
