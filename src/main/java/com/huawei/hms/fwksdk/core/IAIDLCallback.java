/*
 * Defines a one-method Binder interface that sends a Bundle across processes and returns an int.
 * Proxy writes the interface token, a presence flag and the Bundle into a Parcel and transacts.
 * Stub.onTransact reads them back in that order, calls the implemented callback, then writes the
 * no-exception header and the int, which Proxy reads. A static default implementation can serve
 * calls that the remote side does not handle.
 */
package com.huawei.hms.fwksdk.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAIDLCallback extends IInterface {
    int callback(Bundle bundle) throws RemoteException;

    public abstract class Stub extends Binder implements IAIDLCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.fwksdk.core.IAIDLCallback";
        /**
         * Transaction code shared by Proxy and Stub; both sides must use the same value for
         * callback to be dispatched.
         */
        static final int TRANSACTION_callback = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object itself when the binder lives in this process and implements
         * this interface, which avoids parceling; any other non-null binder is wrapped in a Proxy,
         * and null yields null.
         */
        public static IAIDLCallback asInterface(IBinder iBinder) {
            if (iBinder != null) {
                IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (queryLocalInterface != null && (queryLocalInterface instanceof IAIDLCallback)) {
                    return (IAIDLCallback) queryLocalInterface;
                }
                return new Proxy(iBinder);
            }
            return null;
        }

        public static IAIDLCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once: a null argument returns false and leaves it unset, and
         * a call after a successful set throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IAIDLCallback iAIDLCallback) {
            if (Proxy.sDefaultImpl == null) {
                if (iAIDLCallback != null) {
                    Proxy.sDefaultImpl = iAIDLCallback;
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            Bundle bundle;
            // For INTERFACE_TRANSACTION the reply carries the descriptor so callers can check the
            // interface.
            if (i == INTERFACE_TRANSACTION) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i == TRANSACTION_callback) {
                parcel.enforceInterface(DESCRIPTOR);
                // A leading 0 marks a null Bundle, matching the flag Proxy writes, so no Bundle is
                // unparceled when none was sent.
                if (parcel.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(parcel);
                } else {
                    bundle = null;
                }
                int callback = callback(bundle);
                // The no-exception header must precede the result, because Proxy calls
                // readException before readInt.
                parcel2.writeNoException();
                parcel2.writeInt(callback);
                return true;
            } else {
                return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class Proxy implements IAIDLCallback {
            /**
             * Static, so one default serves every Proxy instance; it is assigned only through
             * Stub.setDefaultImpl.
             */
            public static IAIDLCallback sDefaultImpl;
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

            @Override // com.huawei.hms.fwksdk.core.IAIDLCallback
            public int callback(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // The default implementation is used only when transact returns false and one
                    // has been set; otherwise readException rethrows any remote exception before
                    // the int is read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_callback, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().callback(bundle);
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose callback always returns 0 and whose asBinder returns null.
     */
    public static class Default implements IAIDLCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.huawei.hms.fwksdk.core.IAIDLCallback
        public int callback(Bundle bundle) throws RemoteException {
            return 0;
        }
    }
}
