/*
 * Single method receiving only an integer result code, with no payload.
 */
package com.huawei.wallet.base.ridecode.callback;

public interface RideCodeUnregisterCallback {
    void onUnregisterResult(int resultCode);
}
