/*
 * Defines a binder callback through which a pair-code fetch reports status codes and the fetched
 * pair code, possibly across processes. Stub receives transactions, checks the interface token and
 * dispatches codes 1 and 2 to the matching method. Proxy writes the same token and argument to a
 * parcel, sends it to the remote binder and waits for the reply. asInterface uses the local object
 * when the binder lives in this process and wraps it in a Proxy otherwise; a static default
 * implementation, set at most once, takes calls the remote side does not handle.
 */
package com.huawei.wallet.passcommon.business.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for fetching the pair code.
 */
public interface FetchPairCodeCallback extends IInterface {
    /**
     * Interface token written by Proxy and enforced by Stub; if the two sides differ,
     * enforceInterface throws SecurityException.
     */
    String DESCRIPTOR = "com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback";

    void onStatusChanged(int status) throws RemoteException;

    void onPairCodeFetched(String pairCode) throws RemoteException;

    abstract class Stub extends Binder implements FetchPairCodeCallback {
        /**
         * Transaction codes shared by Proxy and onTransact; both sides must use the same values.
         */
        public static final int TRANSACTION_onStatusChanged = 1;

        public static final int TRANSACTION_onPairCodeFetched = 2;

        /**
         * Registers this object under the descriptor, so queryLocalInterface returns it to callers
         * in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback");
        }

        /**
         * Stores the fallback that Proxy uses when transact returns false. Once a fallback is
         * stored, any later call throws, even with null; a null first call returns false and
         * stores nothing.
         */
        public static boolean setDefaultImpl(FetchPairCodeCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static FetchPairCodeCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder, the local object when queryLocalInterface finds one
         * under the descriptor, and otherwise a Proxy that marshals every call.
         */
        public static FetchPairCodeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback");
                if (iin != null && iin instanceof FetchPairCodeCallback) {
                    return (FetchPairCodeCallback)iin;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * After the token check, arguments are read in the order Proxy wrote them, and a
         * successful call writes a no-exception marker that Proxy reads back. Unknown codes go to
         * the default Binder handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback");
                    return true;
                case TRANSACTION_onStatusChanged:
                    data.enforceInterface("com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback");
                    this.onStatusChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPairCodeFetched:
                    data.enforceInterface("com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback");
                    this.onPairCodeFetched(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements FetchPairCodeCallback {
            public IBinder mRemote;

            /**
             * Static and shared by every Proxy; set only through Stub.setDefaultImpl.
             */
            public static FetchPairCodeCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback";
            }

            /**
             * Notify the client of status changed.
             */
            public void onStatusChanged(int status) throws RemoteException {
                // Parcels come from the platform pool and are returned in the finally block, even
                // when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback");
                    _data.writeInt(status);
                    // Flag 0 makes this a blocking call that waits for the reply. When transact
                    // returns false and a default implementation exists, the call goes to it and
                    // the reply is not read.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onStatusChanged, _data, _reply, 0);
                    if (!_status && FetchPairCodeCallback.Stub.getDefaultImpl() != null) {
                        FetchPairCodeCallback.Stub.getDefaultImpl().onStatusChanged(status);
                        return;
                    }

                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Notify the client of pairCode got.
             */
            public void onPairCodeFetched(String pairCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback");
                    _data.writeString(pairCode);
                    // Same transact and fallback path as onStatusChanged, with the pair code as
                    // the only argument.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onPairCodeFetched, _data, _reply, 0);
                    if (!_status && FetchPairCodeCallback.Stub.getDefaultImpl() != null) {
                        FetchPairCodeCallback.Stub.getDefaultImpl().onPairCodeFetched(pairCode);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class Default implements FetchPairCodeCallback {
        public void onStatusChanged(int status) throws RemoteException {
        }

        public void onPairCodeFetched(String pairCode) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
