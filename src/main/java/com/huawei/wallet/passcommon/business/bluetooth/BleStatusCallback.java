/*
 * Callback that receives a string event with integer result and reason codes.
 */
package com.huawei.wallet.passcommon.business.bluetooth;

public interface BleStatusCallback {
    void onEvent(String event, int result, int reason);
}
