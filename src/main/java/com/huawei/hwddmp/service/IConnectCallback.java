/*
 * Binder interface that reports the outcome of a connect request by request id: success with a
 * ConnectInfo, failure with a reason string, or cancellation. It follows the same Stub and Proxy
 * pattern as IBinderCallback, except that every call is one-way. Proxy sends with FLAG_ONEWAY and
 * returns without waiting, and no reply is read or written. asInterface returns the local Stub
 * within a process and a Proxy otherwise, and a once-set default implementation serves calls that
 * transact reports as unhandled.
 */
package com.huawei.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.discover.ConnectInfo;

public interface IConnectCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.service.IConnectCallback";

    void onConnected(int requestID, ConnectInfo info) throws RemoteException;

    void onConnectFailed(int requestID, String reason) throws RemoteException;

    void onCancelled(int requestID) throws RemoteException;

    abstract class Stub extends Binder implements IConnectCallback {

        /**
         * The numbers follow the declaration order of the three methods, and sender and receiver
         * must agree on them.
         */
        public static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static final int TRANSACTION_onConnectFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static final int TRANSACTION_onCancelled = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Null stays null. A binder owned by this process returns the Stub itself, which skips
         * parceling. Any other binder is wrapped in a new Proxy on each call.
         */
        public static IConnectCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IConnectCallback) {
                return ((IConnectCallback) iInterface);
            }
            return new Stub.Proxy(obj);
        }

        /**
         * No case writes to reply, because one-way calls give the receiver nothing to answer with.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    int requestID = data.readInt();
                    // A leading int marks whether a ConnectInfo follows. 0 means null; any other
                    // value means ConnectInfo.CREATOR reads the object from the rest of the
                    // parcel. Proxy.onConnected writes 1 or 0 to match.
                    ConnectInfo info = data.readInt() != 0 ? ConnectInfo.CREATOR.createFromParcel(data) : null;
                    onConnected(requestID, info);
                    return true;
                }
                case TRANSACTION_onConnectFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int requestID = data.readInt();
                    String reason = data.readString();
                    onConnectFailed(requestID, reason);
                    return true;
                }
                // Only the request id is carried, so the receiver learns just which request ended.
                case TRANSACTION_onCancelled: {
                    data.enforceInterface(DESCRIPTOR);
                    int requestID = data.readInt();
                    onCancelled(requestID);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IConnectCallback {

            /**
             * Static fallback shared by every Proxy of this interface, and set only through
             * Stub.setDefaultImpl.
             */
            public static IConnectCallback sDefaultImpl;

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Example layout: with info present, the parcel holds the token, requestID, 1 and then
             * the ConnectInfo fields. With info null, it holds the token, requestID and 0. reply
             * stays null because FLAG_ONEWAY expects no answer, so only data needs recycling.
             */
            @Override
            public void onConnected(int requestID, ConnectInfo info)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestID);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A false result sends the same arguments to the default implementation when
                    // one is set. Otherwise nothing further happens, since there is no reply to
                    // check.
                    boolean status = remote.transact(TRANSACTION_onConnected, data, reply, IBinder.FLAG_ONEWAY);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onConnected(requestID, info);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onConnectFailed(int requestID, String reason)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestID);
                    data.writeString(reason);
                    boolean status = remote.transact(TRANSACTION_onConnectFailed, data, reply, IBinder.FLAG_ONEWAY);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onConnectFailed(requestID, reason);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCancelled(int requestID) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestID);
                    boolean status = remote.transact(TRANSACTION_onCancelled, data, reply, IBinder.FLAG_ONEWAY);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCancelled(requestID);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        public static IConnectCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Same once-only rule as the other interfaces. It throws if a default already exists, and
         * a null impl returns false and sets nothing.
         */
        public static boolean setDefaultImpl(IConnectCallback impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * Ignores every callback and returns a null binder.
     */
    class Default implements IConnectCallback {
        @Override
        public void onConnected(int requestID, ConnectInfo info) throws RemoteException {
        }

        @Override
        public void onCancelled(int requestID) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onConnectFailed(int requestID, String reason) throws RemoteException {
        }
    }
}
