package com.huawei.wearkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;


/**
 * Told by the wear service how a write to a wearable went.
 */
public interface IWearWriteCallback extends IInterface {
    void onResult(int statusCode, String resultCode) throws RemoteException;

    /** Base of the callbacks this process hands to the wear service. */
    abstract class Stub extends Binder implements IWearWriteCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
