/*
 * Defines a Binder interface for reading, writing and deleting string values keyed by a package
 * name and a key. A caller gets an ICommonKitManager from Stub.asInterface and calls through
 * Proxy, which writes the interface token and the arguments into a Parcel. On the service side,
 * Stub.onTransact reads them in the same order and calls the subclass's implementation. getString
 * returns a String in the reply, while putString and deleteString return only the exception
 * header. A static default implementation can answer calls that the remote side does not handle.
 */
package com.huawei.hms.fwksdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommonKitManager extends IInterface {
    void deleteString(String name, String key) throws RemoteException;

    String getString(String pkgName, String key) throws RemoteException;

    void putString(String pkgName, String key, String value) throws RemoteException;

    public abstract class Stub extends Binder implements ICommonKitManager {
        private static final String DESCRIPTOR = "com.huawei.hms.fwksdk.core.ICommonKitManager";
        /**
         * Transaction codes are getString 1, putString 2 and deleteString 3; Proxy and Stub must
         * agree on each, or a call lands on the wrong method.
         */
        static final int TRANSACTION_deleteString = 3;
        static final int TRANSACTION_getString = 1;
        static final int TRANSACTION_putString = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder is in this process and implements this
         * interface, so no parceling happens; any other non-null binder is wrapped in a Proxy, and
         * null gives null.
         */
        public static ICommonKitManager asInterface(IBinder iBinder) {
            if (iBinder != null) {
                IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (queryLocalInterface != null && (queryLocalInterface instanceof ICommonKitManager)) {
                    return (ICommonKitManager) queryLocalInterface;
                }
                return new Proxy(iBinder);
            }
            return null;
        }

        public static ICommonKitManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A default can be installed only once: null returns false without storing, and a second
         * call after success throws IllegalStateException.
         */
        public static boolean setDefaultImpl(ICommonKitManager iCommonKitManager) {
            if (Proxy.sDefaultImpl == null) {
                if (iCommonKitManager != null) {
                    Proxy.sDefaultImpl = iCommonKitManager;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered at the bottom by writing the descriptor.
            if (code != INTERFACE_TRANSACTION) {
                if (code == TRANSACTION_getString) {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString is pkgName
                    // and the second is key, mirroring Proxy.getString.
                    String pkgStr = getString(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(pkgStr);
                    return true;
                } else if (code == TRANSACTION_putString) {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads pkgName, key, then value; for a put of ("a", "k", "v") Proxy writes
                    // the three strings in that order, so swapping the reads would store under the
                    // wrong key.
                    putString(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                } else if (code == TRANSACTION_deleteString) {
                    data.enforceInterface(DESCRIPTOR);
                    deleteString(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                } else {
                    // Unknown codes go to Binder's own handling, which reports them as not
                    // handled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        public static class Proxy implements ICommonKitManager {
            /**
             * Static, so a single default is shared by every Proxy; it is set only through
             * Stub.setDefaultImpl.
             */
            public static ICommonKitManager sDefaultImpl;
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // com.huawei.hms.fwksdk.core.ICommonKitManager
            public String getString(String pkgName, String key) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(pkgName);
                    obtain.writeString(key);
                    // Falls back to the default only when transact returns false and a default
                    // exists; otherwise readException rethrows any remote failure before the
                    // result string is read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getString, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getString(pkgName, key);
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.huawei.hms.fwksdk.core.ICommonKitManager
            public void putString(String pkgName, String key, String value) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(pkgName);
                    obtain.writeString(key);
                    obtain.writeString(value);
                    // With no result to read, a handled transaction only needs readException, so
                    // that remote failures surface as exceptions here.
                    if (!this.mRemote.transact(Stub.TRANSACTION_putString, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().putString(pkgName, key, value);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.huawei.hms.fwksdk.core.ICommonKitManager
            public void deleteString(String pkgName, String key) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(pkgName);
                    obtain.writeString(key);
                    // Same fallback rule as putString: the default is used only for an unhandled
                    // transaction, otherwise the reply's exception header is checked.
                    if (!this.mRemote.transact(Stub.TRANSACTION_deleteString, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().deleteString(pkgName, key);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    // Both parcels are recycled on every path, including exceptions and the
                    // fallback call.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation in which writes and deletes do nothing, getString returns null and
     * asBinder returns null; suitable for setDefaultImpl.
     */
    public static class Default implements ICommonKitManager {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.huawei.hms.fwksdk.core.ICommonKitManager
        public void deleteString(String pkgName, String key) throws RemoteException {
        }

        @Override // com.huawei.hms.fwksdk.core.ICommonKitManager
        public String getString(String pkgName, String key) throws RemoteException {
            return null;
        }

        @Override // com.huawei.hms.fwksdk.core.ICommonKitManager
        public void putString(String pkgName, String key, String value) throws RemoteException {
        }
    }
}
