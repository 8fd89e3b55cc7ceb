/*
 * Server side of a Binder callback that registers its descriptor and answers transactions by code.
 * Code 1 checks the interface token, reads one byte array and replies with only the no-exception
 * header, without calling any method.
 */
package com.android.internal.telephony;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IOemHookCallback$Stub extends Binder implements IOemHookCallback {

    public IOemHookCallback$Stub() {
        // Registering the descriptor lets queryLocalInterface return this object directly to
        // callers in the same process.
        attachInterface(this, "com.android.internal.telephony.IOemHookCallback");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.android.internal.telephony.IOemHookCallback");
                data.createByteArray();
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.android.internal.telephony.IOemHookCallback");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

}
