package com.huawei.wallet.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of IRemoteServiceCallback in another process: startActivity goes over the
 * binder as transaction 1, in the order that IRemoteServiceCallback$Stub reads it.
 */
public class RemoteServiceCallbackProxy implements IRemoteServiceCallback {
    private static final String DESCRIPTOR = "com.huawei.wallet.service.IRemoteServiceCallback";

    private final IBinder remote;

    public RemoteServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void startActivity(String packageName, String className, int pid, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(className);
            data.writeInt(pid);
            if (extras != null) {
                data.writeInt(1);
                extras.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
