package com.huawei.wearkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;


/**
 * Told by the wear service what was read from a wearable.
 */
public interface IWearReadCallback extends IInterface {
    void onResult(int statusCode, String resultCode, byte[] buff) throws RemoteException;

    /** Base of the callbacks this process hands to the wear service. */
    abstract class Stub extends Binder implements IWearReadCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
