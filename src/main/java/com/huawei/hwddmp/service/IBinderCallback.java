/*
 * Binder interface for three connection callbacks: connected, disconnected and error. Stub is the
 * receiving side; it registers itself under DESCRIPTOR and unpacks each incoming transaction into
 * a method call. Proxy is the sending side; it packs the arguments into a Parcel, makes a blocking
 * transact, and rethrows any exception the receiver wrote back. asInterface chooses between the
 * local object and a Proxy, and a process-wide default implementation can stand in when the remote
 * side does not handle a call.
 */
package com.huawei.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.service.IBinderCallback";

    void onConnected(String deviceId, String serviceName, String connectionId) throws RemoteException;

    void onDisconnected(String deviceId, String serviceName, String connectionId) throws RemoteException;

    void onError(String deviceId, String serviceName, int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IBinderCallback {
        /**
         * Transaction codes shared by Proxy and Stub. Both ends of a call must use the same
         * numbers for each method.
         */
        public static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static final int TRANSACTION_onDisconnected = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * return it directly within the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * A null binder gives null. A binder owned by this process yields the Stub itself, so
         * calls skip parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IBinderCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IBinderCallback) {
                return ((IBinderCallback) iInterface);
            }
            return new Proxy(obj);
        }

        /**
         * Runs on the receiving side. INTERFACE_TRANSACTION answers with DESCRIPTOR, and codes not
         * listed here fall through to Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConnected: {
                    // Throws if the parcel's leading token, which Proxy writes with
                    // writeInterfaceToken, is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the exact write order in Proxy.onConnected (deviceId,
                    // serviceName, connectionId), because a parcel carries no field names.
                    String deviceId = data.readString();
                    String serviceName = data.readString();
                    String connectionId = data.readString();
                    onConnected(deviceId, serviceName, connectionId);
                    // Writes the success marker so that the sender's reply.readException returns
                    // normally. If onConnected throws, the exception leaves onTransact before this
                    // line runs.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDisconnected: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String serviceName = data.readString();
                    String connectionId = data.readString();
                    onDisconnected(deviceId, serviceName, connectionId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String serviceName = data.readString();
                    // errorCode travels as an int, while the other two calls send a string in that
                    // position.
                    int errorCode = data.readInt();
                    onError(deviceId, serviceName, errorCode);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IBinderCallback {

            /**
             * Process-wide fallback shared by every Proxy of this interface. It can be set only
             * through Stub.setDefaultImpl.
             */
            public static IBinderCallback sDefaultImpl;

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
             * This is a blocking call with flags 0, so the caller waits until the receiver
             * finishes. If transact returns false (the code was not handled) and a default is set,
             * the default gets the same arguments. Otherwise readException rethrows whatever
             * exception the receiver wrote.
             */
            @Override
            public void onConnected(String deviceId, String serviceName, String connectionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceId);
                    data.writeString(serviceName);
                    data.writeString(connectionId);
                    boolean status = remote.transact(TRANSACTION_onConnected, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onConnected(deviceId, serviceName, connectionId);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDisconnected(String deviceId, String serviceName, String connectionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceId);
                    data.writeString(serviceName);
                    data.writeString(connectionId);
                    boolean status = remote.transact(TRANSACTION_onDisconnected, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDisconnected(deviceId, serviceName, connectionId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String deviceId, String serviceName, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceId);
                    data.writeString(serviceName);
                    data.writeInt(errorCode);
                    boolean status = remote.transact(TRANSACTION_onError, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(deviceId, serviceName, errorCode);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IBinderCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed at most once per process. Once a non-null impl is stored, any further call
         * throws IllegalStateException. A null impl is ignored and returns false, leaving a later
         * call free to set one.
         */
        public static boolean setDefaultImpl(IBinderCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * Every callback does nothing, and asBinder returns null, so this object has no binder to pass
     * to another process.
     */
    class Default implements IBinderCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onConnected(String deviceId, String serviceName, String connectionId) throws RemoteException {
        }

        @Override
        public void onDisconnected(String deviceId, String serviceName, String connectionId) throws RemoteException {
        }

        @Override
        public void onError(String deviceId, String serviceName, int errorCode) throws RemoteException {
        }
    }
}
