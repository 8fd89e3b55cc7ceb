/*
 * Lets a binder object act as the start-activity callback, and turns a received binder into that
 * callback interface.
 */
package com.huawei.wallet.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IRemoteServiceCallback$Stub extends Binder implements IRemoteServiceCallback {
    private static final String DESCRIPTOR = "com.huawei.wallet.service.IRemoteServiceCallback";

    public IRemoteServiceCallback$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null; a binder in this process that already implements the interface is
     * used directly, while any other is wrapped in RemoteServiceCallbackProxy so calls cross
     * processes.
     */
    public static IRemoteServiceCallback asInterface(IBinder obj) {
        IRemoteServiceCallback remoteServiceCallback = null;
        if (obj != null) {
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IRemoteServiceCallback)) {
                remoteServiceCallback = new RemoteServiceCallbackProxy(obj);
            } else {
                remoteServiceCallback = (IRemoteServiceCallback) localInterface;
            }
        }
        return remoteServiceCallback;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result;
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order they were written: package, class, pid, then an
                // int flag where nonzero means a Bundle follows and zero means null extras.
                startActivity(data.readString(), data.readString(), data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                result = true;
                break;
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                result = true;
                break;
            default:
                result = super.onTransact(code, data, reply, flags);
                break;
        }
        return result;
    }
}
