/*
 * Defines a two-call Binder interface, getOaid returning a String and isTrackingLimited returning
 * a boolean, with both ends of the exchange. A service extends Stub, whose onTransact unpacks each
 * numbered transaction, calls the implementation and writes the result into the reply. A client
 * passes the IBinder it received to Stub.asInterface and gets either the local object or a Proxy2
 * that packs each call into a Parcel. Both ends must agree on the descriptor string and the
 * transaction numbers. Proxy2.sDefaultImpl, set once through setDefaultImpl42, serves every proxy
 * as a fallback when a transaction goes unhandled.
 */
package com.huawei.openalliance.ad.ppskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifier extends IInterface {

    static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    public String getOaid() throws RemoteException;

    public boolean isTrackingLimited() throws RemoteException;

    public static abstract class Stub extends Binder implements OpenDeviceIdentifier {

        /**
         * Codes start at 1, the first user code Binder allows, and must match between onTransact
         * and Proxy2.
         */
        static final int TRANSACTION_getOaid = 1;

        static final int TRANSACTION_isTrackingLimited = 2;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it when
            // caller and service share a process.
            attachInterface(this, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        }

        public static OpenDeviceIdentifier asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // A non-null match means the binder lives in this process, so calls go straight to the
            // object without marshalling; otherwise a Proxy2 wraps the remote binder.
            IInterface iinterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (iinterface != null && (iinterface instanceof OpenDeviceIdentifier))
                return (OpenDeviceIdentifier) iinterface;
            else
                return new OpenDeviceIdentifier.Stub.Proxy2(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public static OpenDeviceIdentifier getDefaultImpl()
        {
            return OpenDeviceIdentifier.Stub.Proxy2.sDefaultImpl;
        }

        /**
         * i is the transaction code, parcel the request and parcel1 the reply. writeNoException
         * must come before the result so that the proxy's readException finds the no-exception
         * header before it reads the value. Codes not listed fall through to Binder's own
         * handling.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws RemoteException {
            switch (i) {
            case INTERFACE_TRANSACTION:
                parcel1.writeString("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                return true;
            case TRANSACTION_getOaid:
                // Rejects the request with a SecurityException if the token written by the
                // caller's writeInterfaceToken does not match.
                parcel.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                String s = getOaid();
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;
            case TRANSACTION_isTrackingLimited:
                parcel.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                boolean flag = isTrackingLimited();
                parcel1.writeNoException();
                // The boolean travels as an int, 1 for true and 0 for false.
                parcel1.writeInt(((flag) ? 1 : 0));
                return true;
            }
            return super.onTransact(i, parcel, parcel1, j);
        }

        public static boolean setDefaultImpl42(OpenDeviceIdentifier impl42)
        {
            // Any call after a fallback has been set throws, even one passing null. Passing null
            // while nothing is set returns false and changes nothing.
            if (OpenDeviceIdentifier.Stub.Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl42 != null) {
                OpenDeviceIdentifier.Stub.Proxy2.sDefaultImpl = impl42;
                return true;
            }
            return false;
        }

        public static class Proxy2 implements OpenDeviceIdentifier {

            public Proxy2(IBinder ibinder) {
                remote = ibinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
            }

            public String getOaid() throws RemoteException {
                // Both parcels come from a shared pool and go back to it in finally, so neither
                // may be kept after the method returns.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // transact returns false when the remote did not handle the code; only then,
                    // and only if a fallback exists, the call is redirected to it.
                    if(!this.remote.transact(Stub.TRANSACTION_getOaid, parcel, parcel1, 0) && OpenDeviceIdentifier.Stub.getDefaultImpl() != null) {
                        return OpenDeviceIdentifier.Stub.getDefaultImpl().getOaid();
                    }
                    // Rethrows any exception the service wrote in place of writeNoException.
                    parcel1.readException();
                    return parcel1.readString();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean isTrackingLimited() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    if(!remote.transact(Stub.TRANSACTION_isTrackingLimited, parcel, parcel1, 0) && OpenDeviceIdentifier.Stub.getDefaultImpl() != null) {
                        return OpenDeviceIdentifier.Stub.getDefaultImpl().isTrackingLimited();
                    }
                    parcel1.readException();
                    // Any non-zero value reads as true, matching the 1/0 written by onTransact.
                    return parcel1.readInt() != 0;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
            private IBinder remote;

			/**
			 * Static, so one fallback is shared by every proxy.
			 */
			public static OpenDeviceIdentifier sDefaultImpl;

        }

    }

    /**
     * A stand-alone implementation that returns null, false and no binder; it can be passed to
     * setDefaultImpl42 as a fallback.
     */
    class DefaultImpl implements OpenDeviceIdentifier {
        public IBinder asBinder()    {
            return null;
        }
        
        public String getOaid()
        {
            return null;
        }
        public boolean isTrackingLimited()
        {
            return false;
        }
    }
    
}
