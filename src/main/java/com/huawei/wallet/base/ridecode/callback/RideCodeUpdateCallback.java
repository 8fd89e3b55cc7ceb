/*
 * Reports an update outcome as one integer result code, with no payload.
 */
package com.huawei.wallet.base.ridecode.callback;

public interface RideCodeUpdateCallback {
    void onUpdateResult(int resultCode);
}
