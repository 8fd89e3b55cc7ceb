package com.huawei.wearkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Told by the wear service the result of an authorization request.
 */
public interface IBaseCallback extends IInterface {
    void onResult(int statusCode, Map result) throws RemoteException;

    /** Base of the callbacks this process hands to the wear service. */
    abstract class Stub extends Binder implements IBaseCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
