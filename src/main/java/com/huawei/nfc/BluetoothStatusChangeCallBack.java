package com.huawei.nfc;

/**
 * Listener for the paired device's Bluetooth connection state, as HealthUtil dispatches it.
 */
public interface BluetoothStatusChangeCallBack {
    void onConnectStateChange(int status);
}
