package com.huawei.wearkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;


/**
 * Told by the wear service the result of a request and the real-time data that follows it.
 */
public interface IRealTimeCallback extends IInterface {
    void onResult(int statusCode) throws RemoteException;

    void onChange(int statusCode, String realTimeData) throws RemoteException;

    /** Base of the callbacks this process hands to the wear service. */
    abstract class Stub extends Binder implements IRealTimeCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
