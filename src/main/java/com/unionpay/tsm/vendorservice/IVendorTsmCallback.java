package com.unionpay.tsm.vendorservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Result callback of the vendor TSM service, carried over binder. */
public interface IVendorTsmCallback extends IInterface {
    String DESCRIPTOR = "com.unionpay.tsm.vendorservice.IVendorTsmCallback";

    void onResult(Bundle result) throws RemoteException;

    void onError(String errorCode, String errorDesc) throws RemoteException;

    abstract class Stub extends Binder implements IVendorTsmCallback {
        static final int TRANSACTION_ON_RESULT = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_ON_ERROR = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVendorTsmCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVendorTsmCallback ? (IVendorTsmCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_ON_RESULT && code != TRANSACTION_ON_ERROR) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_ON_RESULT) {
                onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            } else {
                onError(data.readString(), data.readString());
            }
            reply.writeNoException();
            return true;
        }

        private static final class Proxy implements IVendorTsmCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                if (result != null) {
                    data.writeInt(1);
                    result.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_ON_RESULT, data);
            }

            @Override
            public void onError(String errorCode, String errorDesc) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeString(errorCode);
                data.writeString(errorDesc);
                call(TRANSACTION_ON_ERROR, data);
            }

            private void call(int code, Parcel args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.appendFrom(args, 0, args.dataSize());
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    args.recycle();
                    data.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
