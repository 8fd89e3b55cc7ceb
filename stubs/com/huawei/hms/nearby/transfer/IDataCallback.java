/*
 * Stand-in for the nearby service's data callback (AIDL).
 */
package com.huawei.hms.nearby.transfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDataCallback extends IInterface {
    void onReceived(String endpointId, Data data) throws RemoteException;

    void onTransferUpdate(String endpointId, TransferStateUpdate update) throws RemoteException;

    abstract class Stub extends Binder implements IDataCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
