/*
 * Defines a one-call Binder interface through which the payment service asks its client to start
 * an activity, given a package name, a class name, a request code and an optional Bundle. It
 * follows the same Stub, Proxy and default-implementation pattern as the payment service
 * interface. Proxy writes the arguments, and onTransact reads them back in the same order and
 * calls startActivity on the local object.
 */
package com.huawei.android.hwpay.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    static final String DESCRIPTOR = "com.huawei.android.hwpay.service.IRemoteServiceCallback";

    public static abstract class Stub extends Binder implements IRemoteServiceCallback {
        /**
         * Must match the code onTransact switches on; it is the only call this interface carries.
         */
        public static final int TRANSACTION_startActivity = 1;

        public static class Proxy implements IRemoteServiceCallback {
            public static IRemoteServiceCallback sDefaultImpl;
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.android.hwpay.service.IRemoteServiceCallback";
            }

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void startActivity(String packageName, String className, int requestCode, Bundle options) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IRemoteServiceCallback.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(className);
                    _data.writeInt(requestCode);
                    // A leading int tells whether a Bundle follows: 1 followed by its contents, or
                    // 0 alone. This lets the receiver tell a null Bundle from an empty one,
                    // because onTransact reads the flag before calling Bundle.CREATOR.
                    if (options != null) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Falls back to the default implementation only when the remote returned false
                    // for this code and a default is set; otherwise any exception written by the
                    // receiver is rethrown here.
                    if (this.remote.transact(Stub.TRANSACTION_startActivity, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().startActivity(packageName, className, requestCode, options);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Keeps only the first non-null default: null returns false, and any call after one is set
         * throws.
         */
        public static boolean setDefaultImpl(IRemoteServiceCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IRemoteServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public Stub() {
            attachInterface(this, "com.huawei.android.hwpay.service.IRemoteServiceCallback");
        }

        /**
         * A null binder gives null; a binder from this process returns the registered local Stub,
         * and anything else is wrapped in a Proxy.
         */
        public static IRemoteServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.android.hwpay.service.IRemoteServiceCallback");
            if (iin == null || !(iin instanceof IRemoteServiceCallback)) {
                return new Proxy(obj);
            }
            return (IRemoteServiceCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_startActivity:
                    data.enforceInterface("com.huawei.android.hwpay.service.IRemoteServiceCallback");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    // Reads the presence flag written by the Proxy; zero means the caller passed
                    // no Bundle.
                    Bundle _arg3 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    startActivity(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                // interface descriptor query
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.huawei.android.hwpay.service.IRemoteServiceCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * No-op fallback: startActivity does nothing and asBinder returns null.
     */
    class Default implements IRemoteServiceCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void startActivity(String str, String str2, int i, Bundle bundle) throws RemoteException {
        }
    }

    void startActivity(String str, String str2, int i, Bundle bundle) throws RemoteException;
}
