package com.huawei.wearkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;


/**
 * Told by the wear service how a message to a wearable went.
 */
public interface IWearCommonCallback extends IInterface {
    void onResult(int errCode, String icResult) throws RemoteException;

    /** Base of the callbacks this process hands to the wear service. */
    abstract class Stub extends Binder implements IWearCommonCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
