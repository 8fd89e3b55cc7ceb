/*
 * Defines a Binder IPC contract for six notification calls (events, stream events, string events,
 * a report threshold, page resume and page pause), together with its receiving and sending ends. A
 * caller gets an IMeasurement from Stub.asInterface. In the same process that returns the local
 * Stub object itself; otherwise it returns a Proxy that packs the arguments into a Parcel and
 * sends them under a transaction code. On the receiving side, Stub.onTransact checks the interface
 * token, unpacks the arguments in the same order and calls the method a subclass implements. A
 * process-wide default implementation can be installed once, and every Proxy falls back to it when
 * the remote side does not handle a transaction.
 */
package com.huawei.hms.fwksdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Each method is a one-way notification with no return value. The Map arguments travel as untyped
 * maps, so their keys and values must be types that Parcel.writeMap can write and readHashMap can
 * rebuild.
 */
public interface IMeasurement extends IInterface {
    void onEvent(int ret, String path, Map result) throws RemoteException;

    void onEventStr(String retStr, String path) throws RemoteException;

    void onPause(String page, Map result) throws RemoteException;

    void onReport(int eventThreshold) throws RemoteException;

    void onResume(String page, Map result) throws RemoteException;

    void onStreamEvent(int ret, String path, Map result) throws RemoteException;

    /**
     * Receiving end: extend it, implement the six methods and hand the instance, which is itself
     * an IBinder, to the other process. Incoming calls then arrive through onTransact.
     */
    public static abstract class Stub extends Binder implements IMeasurement {
        /**
         * Interface token that each Proxy writes first into every request and that onTransact
         * checks with enforceInterface. Both ends must use the same string or every call is
         * rejected.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.fwksdk.core.IMeasurement";
        /**
         * Transaction codes. Each Proxy method and its onTransact case must use the same value;
         * changing a code on only one side routes calls to the wrong method or to the default
         * branch.
         */
        static final int TRANSACTION_onEvent = 1;
        static final int TRANSACTION_onEventStr = 4;
        static final int TRANSACTION_onPause = 6;
        static final int TRANSACTION_onReport = 3;
        static final int TRANSACTION_onResume = 5;
        static final int TRANSACTION_onStreamEvent = 2;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it, so callers in
         * the same process get direct calls with no parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IMeasurement is returned
         * as it is. Anything else, typically a binder from another process, is wrapped in a new
         * Proxy.
         */
        public static IMeasurement asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IMeasurement)) {
                return (IMeasurement) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query, answered by writing
            // DESCRIPTOR into the reply.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_onEvent:
                        // Reads the token written by the Proxy and throws if it does not match
                        // DESCRIPTOR, before any argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        // Reads must follow Proxy.onEvent's write order (int, then string, then
                        // map); reordering on only one side misreads every field.
                        int _arg0 = data.readInt();
                        String _arg1 = data.readString();
                        // The map is rebuilt with this class's loader, which is used to resolve
                        // any Parcelable values stored inside it.
                        Map _arg2 = data.readHashMap(getClass().getClassLoader());
                        onEvent(_arg0, _arg1, _arg2);
                        // Marks success in the reply, so the Proxy's readException returns
                        // normally instead of rethrowing.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onStreamEvent:
                        data.enforceInterface(DESCRIPTOR);
                        int _arg02 = data.readInt();
                        String _arg12 = data.readString();
                        Map _arg22 = data.readHashMap(getClass().getClassLoader());
                        onStreamEvent(_arg02, _arg12, _arg22);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onReport:
                        data.enforceInterface(DESCRIPTOR);
                        onReport(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onEventStr:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the first readString becomes
                        // retStr and the second becomes path, matching the Proxy's write order.
                        onEventStr(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onResume:
                        data.enforceInterface(DESCRIPTOR);
                        String _arg03 = data.readString();
                        Map _arg13 = data.readHashMap(getClass().getClassLoader());
                        onResume(_arg03, _arg13);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onPause:
                        data.enforceInterface(DESCRIPTOR);
                        String _arg04 = data.readString();
                        Map _arg14 = data.readHashMap(getClass().getClassLoader());
                        onPause(_arg04, _arg14);
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes not listed here go to Binder's own handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Sending end. It turns each method call into a synchronous transaction on the wrapped
         * remote binder.
         */
        public static class Proxy implements IMeasurement {
            /**
             * Shared by all Proxy instances and installed through Stub.setDefaultImpl. It is used
             * only when a transaction is not handled remotely.
             */
            public static IMeasurement sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.huawei.hms.fwksdk.core.IMeasurement
            public void onEvent(int ret, String path, Map result) throws RemoteException {
                // Both parcels come from the framework pool and are recycled in the finally block,
                // even when transact or the fallback throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(ret);
                    _data.writeString(path);
                    _data.writeMap(result);
                    // Flag 0 makes the call synchronous, so it blocks until the remote onTransact
                    // returns. If transact returns true, or no default is installed, readException
                    // rethrows any exception the remote side wrote. If transact returns false and
                    // a default exists, the same arguments are replayed locally on that default
                    // instead.
                    if (this.mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onEvent(ret, path, result);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.hms.fwksdk.core.IMeasurement
            public void onStreamEvent(int ret, String path, Map result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(ret);
                    _data.writeString(path);
                    _data.writeMap(result);
                    if (this.mRemote.transact(Stub.TRANSACTION_onStreamEvent, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onStreamEvent(ret, path, result);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.hms.fwksdk.core.IMeasurement
            public void onReport(int eventThreshold) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(eventThreshold);
                    if (this.mRemote.transact(Stub.TRANSACTION_onReport, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onReport(eventThreshold);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.hms.fwksdk.core.IMeasurement
            public void onEventStr(String retStr, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(retStr);
                    _data.writeString(path);
                    if (this.mRemote.transact(Stub.TRANSACTION_onEventStr, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onEventStr(retStr, path);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.hms.fwksdk.core.IMeasurement
            public void onResume(String page, Map result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(page);
                    _data.writeMap(result);
                    if (this.mRemote.transact(Stub.TRANSACTION_onResume, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onResume(page, result);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.hms.fwksdk.core.IMeasurement
            public void onPause(String page, Map result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(page);
                    _data.writeMap(result);
                    if (this.mRemote.transact(Stub.TRANSACTION_onPause, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onPause(page, result);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns whatever setDefaultImpl installed, or null before that.
         */
        public static IMeasurement getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs once only. The first non-null impl is stored and the method returns true; null
         * returns false and stores nothing. Any call after a successful install throws, even with
         * null.
         */
        public static boolean setDefaultImpl(IMeasurement impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }
    }

    /**
     * Implementation whose methods all do nothing. Because asBinder returns null, it is tied to no
     * process, which makes it usable as a local fallback through setDefaultImpl.
     */
    public static class Default implements IMeasurement {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.huawei.hms.fwksdk.core.IMeasurement
        public void onEvent(int ret, String path, Map result) throws RemoteException {
        }

        @Override // com.huawei.hms.fwksdk.core.IMeasurement
        public void onEventStr(String retStr, String path) throws RemoteException {
        }

        @Override // com.huawei.hms.fwksdk.core.IMeasurement
        public void onPause(String page, Map result) throws RemoteException {
        }

        @Override // com.huawei.hms.fwksdk.core.IMeasurement
        public void onReport(int eventThreshold) throws RemoteException {
        }

        @Override // com.huawei.hms.fwksdk.core.IMeasurement
        public void onResume(String page, Map result) throws RemoteException {
        }

        @Override // com.huawei.hms.fwksdk.core.IMeasurement
        public void onStreamEvent(int ret, String path, Map result) throws RemoteException {
        }
    }
}
