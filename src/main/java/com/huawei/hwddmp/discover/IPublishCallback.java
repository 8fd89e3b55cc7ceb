/*
 * Defines a Binder callback that reports whether a publish request succeeded or failed, keyed by
 * its publish id. Stub.asInterface gives callers the local object or a Proxy. The Proxy sends each
 * call one-way, preceded by the interface token. On the receiving side, Stub.onTransact reads the
 * arguments back in the same order and dispatches by transaction code. Default ignores both calls.
 */
package com.huawei.hwddmp.discover;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPublishCallback extends IInterface {
    public static final String DESCRIPTOR = "com.huawei.hwddmp.discover.IPublishCallback";

    void onPublishFail(int publishId, String reason) throws RemoteException;

    void onPublishSuccess(int publishId) throws RemoteException;

    public static abstract class Stub extends Binder implements IPublishCallback {
        /**
         * Success is code 1 and failure is code 2, the reverse of the order the methods are
         * declared; onTransact and Proxy both use these constants, so they stay in step.
         */
        public static final int TRANSACTION_onPublishSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_onPublishFail = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Sets the process-wide fallback that Proxy uses when transact returns false. Throws if a
         * fallback is already set, and returns false without change for null.
         */
        public static boolean setDefaultImpl(IPublishCallback impl) {
            if (IPublishCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                IPublishCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IPublishCallback getDefaultImpl() {
            return IPublishCallback.Stub.Proxy.sDefaultImpl;
        }

        /**
         * A null binder gives null. A binder in this process that implements the interface is
         * returned as is, and any other binder is wrapped in a new Proxy.
         */
        public static IPublishCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IPublishCallback)) {
                return new IPublishCallback.Stub.Proxy(obj);
            }
            return (IPublishCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * The token is checked before any argument is read, so a parcel meant for another
         * interface is rejected first. Success reads only the id, while failure reads the id and
         * then the reason. Other codes fall through to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onPublishSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    onPublishSuccess(data.readInt());
                    return true;
                case TRANSACTION_onPublishFail:
                    data.enforceInterface(IPublishCallback.DESCRIPTOR);
                    this.onPublishFail(data.readInt(), data.readString());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(IPublishCallback.DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IPublishCallback {
            /**
             * Shared by all Proxy instances of this interface.
             */
            public static IPublishCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IPublishCallback.DESCRIPTOR;
            }

            /**
             * Sends one-way with no reply parcel, and the data Parcel is recycled in finally on
             * every path.
             */
            public void onPublishSuccess(int publishId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublishCallback.DESCRIPTOR);
                    _data.writeInt(publishId);
                    if (this.mRemote.transact(TRANSACTION_onPublishSuccess, _data, null, IBinder.FLAG_ONEWAY) || IPublishCallback.Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        IPublishCallback.Stub.getDefaultImpl().onPublishSuccess(publishId);
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void onPublishFail(int publishId, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublishCallback.DESCRIPTOR);
                    _data.writeInt(publishId);
                    _data.writeString(reason);
                    // Falls back to the default implementation only when transact returns false
                    // and one is set.
                    if (this.mRemote.transact(TRANSACTION_onPublishFail, _data, null, IBinder.FLAG_ONEWAY) || IPublishCallback.Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        IPublishCallback.Stub.getDefaultImpl().onPublishFail(publishId, reason);
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation with no binder behind it.
     */
    public static class Default implements IPublishCallback {
        @Override
        public void onPublishSuccess(int publishId) throws RemoteException {

        }

        @Override
        public void onPublishFail(int publishId, String reason) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
