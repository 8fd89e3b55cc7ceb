/*
 * Defines a Binder interface for a payment service with four calls: query, typed request, pay
 * request and cancel. The three request calls each send a map plus an optional callback binder and
 * return a string. Clients get an implementation through Stub.asInterface, which returns the local
 * object in the same process or wraps a remote binder in a Proxy. Proxy writes the arguments into
 * a Parcel in a fixed order, and Stub.onTransact on the service side reads them back in that same
 * order before calling the concrete implementation. A process-wide default implementation, set
 * once, answers a call when the remote does not handle its transaction code.
 */
package com.huawei.android.hwpay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IHuaweiPayService extends IInterface {
    static final String DESCRIPTOR = "com.huawei.android.hwpay.service.IHuaweiPayService";

    public static abstract class Stub extends Binder implements IHuaweiPayService {
        /**
         * Transaction codes shared by Proxy and onTransact; each code must be the same on both
         * sides, or the receiver dispatches to the wrong method or to the super handler.
         */
        public static final int TRANSACTION_sendQueryRequest = 1;
        public static final int TRANSACTION_sendRequestWithType = 2;
        public static final int TRANSACTION_cancelService = 3;
        public static final int TRANSACTION_sendPayRequest = 4;

        public static class Proxy implements IHuaweiPayService {
            /**
             * Static fallback shared by every Proxy instance, written only through
             * Stub.setDefaultImpl.
             */
            public static IHuaweiPayService sDefaultImpl;
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return IHuaweiPayService.DESCRIPTOR;
            }

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String sendQueryRequest(Map dataBundle, IRemoteServiceCallback cb) throws RemoteException {
                // Both parcels come from the platform pool and are returned in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because onTransact calls enforceInterface before
                    // reading any argument; a mismatched token makes the receiver throw instead of
                    // reading the map.
                    _data.writeInterfaceToken(IHuaweiPayService.DESCRIPTOR);
                    _data.writeMap(dataBundle);
                    // A null callback is written as a null binder, which the receiving Stub turns
                    // back into null through IRemoteServiceCallback.Stub.asInterface.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // When transact returns false, meaning the receiver did not handle this code,
                    // and a default implementation is set, the call goes to that default instead.
                    // In every other case readException rethrows any exception the service wrote,
                    // before the string result is read.
                    if (this.remote.transact(Stub.TRANSACTION_sendQueryRequest, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().sendQueryRequest(dataBundle, cb);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendRequestWithType(int type, Map dataBundle, IRemoteServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IHuaweiPayService.DESCRIPTOR);
                    // The int is written before the map and the binder because onTransact reads
                    // type, then map, then callback.
                    _data.writeInt(type);
                    _data.writeMap(dataBundle);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    if (this.remote.transact(Stub.TRANSACTION_sendRequestWithType, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().sendRequestWithType(type, dataBundle, cb);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IHuaweiPayService.DESCRIPTOR);
                    // cancelService has no result, so the reply carries only the exception status
                    // that readException checks.
                    if (this.remote.transact(Stub.TRANSACTION_cancelService, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancelService();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendPayRequest(Map dataBundle, IRemoteServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IHuaweiPayService.DESCRIPTOR);
                    _data.writeMap(dataBundle);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    if (this.remote.transact(Stub.TRANSACTION_sendPayRequest, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().sendPayRequest(dataBundle, cb);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is kept. A null argument returns false and leaves
         * the slot empty, and any call after a default is set throws IllegalStateException, even
         * one passing null.
         */
        public static boolean setDefaultImpl(IHuaweiPayService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IHuaweiPayService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public Stub() {
            attachInterface(this, IHuaweiPayService.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder belongs to a Stub in this process,
         * queryLocalInterface finds the object registered by attachInterface and returns it
         * directly, so calls skip parceling; any other binder is wrapped in a new Proxy.
         */
        public static IHuaweiPayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IHuaweiPayService.DESCRIPTOR);
            if (iin == null || !(iin instanceof IHuaweiPayService)) {
                return new Proxy(obj);
            }
            return (IHuaweiPayService) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_sendQueryRequest:
                    data.enforceInterface(IHuaweiPayService.DESCRIPTOR);
                    // The map is read with this class's class loader so that values of app-defined
                    // Parcelable types can be rebuilt; the callback may arrive as null.
                    String _result = sendQueryRequest(data.readHashMap(getClass().getClassLoader()), com.huawei.android.hwpay.service.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_sendRequestWithType:
                    data.enforceInterface(IHuaweiPayService.DESCRIPTOR);
                    _result = sendRequestWithType(data.readInt(), data.readHashMap(getClass().getClassLoader()), com.huawei.android.hwpay.service.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_cancelService:
                    data.enforceInterface(IHuaweiPayService.DESCRIPTOR);
                    cancelService();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendPayRequest:
                    data.enforceInterface(IHuaweiPayService.DESCRIPTOR);
                    _result = sendPayRequest(data.readHashMap(getClass().getClassLoader()), com.huawei.android.hwpay.service.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                // interface descriptor query
                case INTERFACE_TRANSACTION:
                    reply.writeString(IHuaweiPayService.DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here, such as ones sent by a newer client, go to
                    // Binder.onTransact, which returns false for unknown codes and so lets the
                    // calling Proxy fall back to its default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * No-op implementation whose request methods return null and whose asBinder returns null; it
     * can be passed to Stub.setDefaultImpl as the fallback.
     */
    class Default implements IHuaweiPayService {
        @Override
        public String sendPayRequest(Map map, IRemoteServiceCallback iRemoteServiceCallback) throws RemoteException {
            return null;
        }

        @Override
        public String sendQueryRequest(Map map, IRemoteServiceCallback iRemoteServiceCallback) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void cancelService() throws RemoteException {
        }

        @Override
        public String sendRequestWithType(int i, Map map, IRemoteServiceCallback iRemoteServiceCallback) throws RemoteException {
            return null;
        }
    }

    String sendPayRequest(Map map, IRemoteServiceCallback iRemoteServiceCallback) throws RemoteException;

    String sendQueryRequest(Map map, IRemoteServiceCallback iRemoteServiceCallback) throws RemoteException;

    void cancelService() throws RemoteException;

    String sendRequestWithType(int i, Map map, IRemoteServiceCallback iRemoteServiceCallback) throws RemoteException;
}
