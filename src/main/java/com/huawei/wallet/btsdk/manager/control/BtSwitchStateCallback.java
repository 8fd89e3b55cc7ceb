/*
 * Receives the SDK switch-state codes that BTDeviceManager passes to each registered listener.
 */
package com.huawei.wallet.btsdk.manager.control;

public interface BtSwitchStateCallback {
    void onStateChanged(int state);
}
