/*
 * Client-side marshalling for the payment service. isAvailable sends a package name and decodes an
 * int reply. registerCallback sends a callback's binder so the service can call it later. Both
 * calls wait for the reply, rethrow any exception it carries, and recycle their parcels in
 * finally.
 */
package com.huawei.nfc.sdk.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy that forwards ICUPOnlinePayService calls over a binder.
 *
 */
class ICUPOnlinePayService$Stub$Proxy implements com.huawei.nfc.sdk.service.ICUPOnlinePayService {

    /**
     * Remote binder handle
     */
    public IBinder mRemote;

    /**
     * Instantiate a new client proxy object from the current received object
     *
     * @param remote the remote binder
     */
    public ICUPOnlinePayService$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.huawei.nfc.sdk.service.ICUPOnlinePayService#asBinder()
     */
    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.huawei.nfc.sdk.service.ICUPOnlinePayService#getInterfaceDescriptor()
     */
    public String getInterfaceDescriptor() {
        return ICUPOnlinePayService$Stub.DESCRIPTOR;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.huawei.nfc.sdk.service.ICUPOnlinePayService#isAvailable(java.lang.String)
     */
    @Override
    public boolean isAvailable(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean isAvailable = false;
        int res = 0;
        try {
            data.writeInterfaceToken(ICUPOnlinePayService$Stub.DESCRIPTOR);
            data.writeString(packageName);
            mRemote.transact(ICUPOnlinePayService$Stub.TRANSACTION_isAvailable, data, reply, 0);
            reply.readException();
            // The stub writes 1 for true and 0 for false. Any nonzero int counts as available, so
            // 1 gives true and 0 keeps the false default.
            res = reply.readInt();
            if (res != 0) {
                isAvailable = true;
            }
            return isAvailable;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.huawei.nfc.sdk.service.ICUPOnlinePayService#registerCallback()
     */
    @Override
    public void registerCallback(ICUPOnlinePayCallBackService callBack) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ICUPOnlinePayService$Stub.DESCRIPTOR);
            // A null callback is sent as a null binder. The stub's asInterface turns that back
            // into null, so the service's registerCallback receives null.
            data.writeStrongBinder((callBack != null ? callBack.asBinder() : null));
            mRemote.transact(ICUPOnlinePayService$Stub.TRANSACTION_registerCallback, data, reply, 0);
            // readException rethrows an exception the service reported while registering, and
            // finally still recycles both parcels.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
