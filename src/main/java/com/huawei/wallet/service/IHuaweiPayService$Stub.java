/*
 * Server side of the pay binder interface, turning incoming transactions into requestPay calls.
 * Code 1 checks the interface token, reads a HashMap and a callback binder, calls requestPay, then
 * writes no exception and the result string; 1598968902 is Binder's interface-descriptor query and
 * returns DESCRIPTOR; other codes go to Binder's default handling.
 */
package com.huawei.wallet.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IHuaweiPayService$Stub extends Binder implements IHuaweiPayService {
    private static final String DESCRIPTOR = "com.huawei.wallet.service.IHuaweiPayService";

    public IHuaweiPayService$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                String resultString = requestPay(data.readHashMap(getClass().getClassLoader()), IRemoteServiceCallback$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeString(resultString);
                break;
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                break;
            default:
                result = super.onTransact(code, data, reply, flags);
                break;
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
