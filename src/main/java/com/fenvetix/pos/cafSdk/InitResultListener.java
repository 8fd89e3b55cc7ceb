package com.fenvetix.pos.cafSdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder contract for the result of the POS service's init; same layout as UpdateResultListener. */
public interface InitResultListener extends IInterface {
    String DESCRIPTOR = "com.fenvetix.pos.cafSdk.InitResultListener";

    void onSuccess() throws RemoteException;

    void onFail(String code, String errMsg) throws RemoteException;

    public static abstract class Stub extends Binder implements InitResultListener {
        public static final int TRANSACTION_onSuccess = 1;
        public static final int TRANSACTION_onFail = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static InitResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof InitResultListener) {
                return (InitResultListener) local;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFail:
                    data.enforceInterface(DESCRIPTOR);
                    onFail(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements InitResultListener {
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                call(TRANSACTION_onSuccess, null, null);
            }

            @Override
            public void onFail(String code, String errMsg) throws RemoteException {
                call(TRANSACTION_onFail, code, errMsg);
            }

            private void call(int code, String first, String second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_onFail) {
                        data.writeString(first);
                        data.writeString(second);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
