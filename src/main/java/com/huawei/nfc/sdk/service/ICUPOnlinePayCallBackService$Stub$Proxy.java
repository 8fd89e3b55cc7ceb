/*
 * Client-side marshalling for the payment callback interface. Each call writes the interface token
 * and its arguments into a fresh parcel and transacts over the remote binder with a code from
 * ICUPOnlinePayCallBackService$Stub. Any exception carried in the reply is rethrown. The parcels
 * are recycled before an exception leaves the method.
 */
package com.huawei.nfc.sdk.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Client-side proxy that forwards ICUPOnlinePayCallBackService calls over a binder.
 *
 */
class ICUPOnlinePayCallBackService$Stub$Proxy implements com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService {

    /**
     * Remote binder handle
     */
    public IBinder mRemote;

    /**
     * Instantiate a new client proxy object from the
     * current received object
     *
     * @param remote the remote binder
     */
    public ICUPOnlinePayCallBackService$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService#asBinder()
     */
    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService#getInterfaceDescriptor()
     */
    public String getInterfaceDescriptor() {
        return ICUPOnlinePayCallBackService$Stub.DESCRIPTOR;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService#onResult()
     */
    @Override
    public void onResult(Bundle resultBundle) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(ICUPOnlinePayCallBackService$Stub.DESCRIPTOR);
                // A leading int flag tells the receiving stub whether a Bundle follows. With 1,
                // the stub reads the bundle from the parcel; with 0, it passes null to onResult.
                if (resultBundle != null) {
                    data.writeInt(1);
                    resultBundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                // Flags 0 makes this a blocking two-way call, so readException below sees any
                // exception the service wrote into its reply.
                mRemote.transact(ICUPOnlinePayCallBackService$Stub.TRANSACTION_onResult, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            // A RemoteException from transact or readException is checked but not declared by
            // onResult, so it passes through sneakyThrow unchanged instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService#onError()
     */
    @Override
    public void onError(String errCode, String errInfo) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(ICUPOnlinePayCallBackService$Stub.DESCRIPTOR);
                // The strings are written in the order the stub reads them, errCode first, and a
                // null string arrives as null.
                data.writeString(errCode);
                data.writeString(errInfo);

                mRemote.transact(ICUPOnlinePayCallBackService$Stub.TRANSACTION_onError, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            // As in onResult, the original exception reaches the caller without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable unchanged, including a checked RemoteException
     * that the interface methods do not declare.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
