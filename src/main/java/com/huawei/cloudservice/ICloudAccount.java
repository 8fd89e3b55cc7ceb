package com.huawei.cloudservice;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the account service bound by CloudAccountService: hands it the intent to
 * run on logout, with a priority and a flag; returns the service's result code.
 */
public interface ICloudAccount extends IInterface {
    String DESCRIPTOR = "com.huawei.cloudservice.ICloudAccount";

    int setLogoutIntent2(Intent intent, int priority, int flag) throws RemoteException;

    abstract class Stub extends Binder implements ICloudAccount {
        static final int TRANSACTION_SET_LOGOUT_INTENT2 = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudAccount asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICloudAccount ? (ICloudAccount) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_SET_LOGOUT_INTENT2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
            int result = setLogoutIntent2(intent, data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        private static final class Proxy implements ICloudAccount {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int setLogoutIntent2(Intent intent, int priority, int flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(priority);
                    data.writeInt(flag);
                    remote.transact(TRANSACTION_SET_LOGOUT_INTENT2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
