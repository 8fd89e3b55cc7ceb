// Stand-in for the ads kit's IPPSResultCallback binder interface: the result of a command (its
// request, a code, a result text), delivered in or across processes.
package com.huawei.android.hms.ppskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPPSResultCallback extends IInterface {
    void onCallResult(String requestId, int code, String result) throws RemoteException;

    abstract class Stub extends Binder implements IPPSResultCallback {
        private static final String DESCRIPTOR = "com.huawei.android.hms.ppskit.IPPSResultCallback";
        static final int TRANSACTION_ON_CALL_RESULT = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPPSResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPPSResultCallback ? (IPPSResultCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_CALL_RESULT) {
                data.enforceInterface(DESCRIPTOR);
                onCallResult(data.readString(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IPPSResultCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCallResult(String requestId, int code, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    data.writeInt(code);
                    data.writeString(result);
                    remote.transact(TRANSACTION_ON_CALL_RESULT, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
