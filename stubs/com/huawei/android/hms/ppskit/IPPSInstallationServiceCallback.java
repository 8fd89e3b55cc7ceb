// Stand-in for the ads kit's IPPSInstallationServiceCallback binder interface: told whether an app
// install succeeded, with a result code, in or across processes.
package com.huawei.android.hms.ppskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPPSInstallationServiceCallback extends IInterface {
    void onStatusChanged(boolean success, int resultCode) throws RemoteException;

    abstract class Stub extends Binder implements IPPSInstallationServiceCallback {
        private static final String DESCRIPTOR = "com.huawei.android.hms.ppskit.IPPSInstallationServiceCallback";
        static final int TRANSACTION_ON_STATUS_CHANGED = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPPSInstallationServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPPSInstallationServiceCallback
                    ? (IPPSInstallationServiceCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_STATUS_CHANGED) {
                data.enforceInterface(DESCRIPTOR);
                onStatusChanged(data.readInt() != 0, data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IPPSInstallationServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatusChanged(boolean success, int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(success ? 1 : 0);
                    data.writeInt(resultCode);
                    remote.transact(TRANSACTION_ON_STATUS_CHANGED, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
