package com.huawei.hwddmp.deviceinfo;

import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hwddmp.discover.ConnectAddr;

/**
 * Told by the device service how joining the local network went.
 */
public interface IJoinLNNCallback extends IInterface {
    void onJoinLNNResult(ConnectAddr addr, String networkId, int retCode) throws RemoteException;
}
