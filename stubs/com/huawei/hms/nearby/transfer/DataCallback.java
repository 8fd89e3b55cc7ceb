/*
 * Stand-in for the nearby transfer callback.
 */
package com.huawei.hms.nearby.transfer;

public abstract class DataCallback {
    public abstract void onReceived(String endpointId, Data data);

    public abstract void onTransferUpdate(String endpointId, TransferStateUpdate update);
}
