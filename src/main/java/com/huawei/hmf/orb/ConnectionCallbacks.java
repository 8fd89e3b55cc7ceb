/*
 * Receives connection lifecycle events; RemoteRepository implements it and treats onError like
 * onDisconnected.
 */
package com.huawei.hmf.orb;

import com.huawei.hmf.orb.exception.ConnectRemoteException;

public interface ConnectionCallbacks {
    void onConnected();

    void onDisconnected();

    void onError(ConnectRemoteException exception);
}
