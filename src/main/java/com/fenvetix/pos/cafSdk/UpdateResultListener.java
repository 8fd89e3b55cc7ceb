/*
 * Defines a Binder callback with two results, success with one string and failure with two
 * strings, plus the Stub and Proxy pair that carries them between processes. A receiver subclasses
 * Stub, whose constructor registers it under DESCRIPTOR so that asInterface hands the same object
 * back to callers in its own process. Callers in another process get a Proxy, which writes the
 * arguments into a Parcel and calls transact with the matching code. Stub.onTransact reads them
 * back in the same order and invokes the local implementation. A process-wide fallback can be
 * installed once through setDefaultImpl, and Proxy uses it when transact returns false.
 */
package com.fenvetix.pos.cafSdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UpdateResultListener extends IInterface {
    /**
     * Interface token written first into every request and checked by enforceInterface; both sides
     * must use the same string or the call is rejected.
     */
    String DESCRIPTOR = "com.fenvetix.pos.cafSdk.UpdateResultListener";

    void onFail(String str, String str2) throws RemoteException;

    void onSuccess(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements UpdateResultListener {
        /**
         * Transaction codes shared by Proxy and onTransact; changing one side without the other
         * routes a call to the wrong method.
         */
        public static final int TRANSACTION_onFail = 2;
        public static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on its binder
            // returns it, which lets asInterface skip marshalling inside the same process.
            attachInterface(this, UpdateResultListener.DESCRIPTOR);
        }

        public static UpdateResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process and is returned as
            // is. For example, a listener received from another process gives null here, so it is
            // wrapped in a Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(UpdateResultListener.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof UpdateResultListener)) {
                return new Proxy(iBinder);
            }
            return (UpdateResultListener) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the code: 1 reads one string for onSuccess, 2 reads two strings for
         * onFail, INTERFACE_TRANSACTION replies with DESCRIPTOR, and any other code goes to
         * Binder. Reads must follow the Proxy's write order.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != TRANSACTION_onSuccess) {
                if (i != TRANSACTION_onFail) {
                    if (i != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString(UpdateResultListener.DESCRIPTOR);
                    return true;
                }
                // Rejects a parcel whose leading token differs from DESCRIPTOR before any argument
                // is read.
                parcel.enforceInterface(UpdateResultListener.DESCRIPTOR);
                onFail(parcel.readString(), parcel.readString());
                // Marks the reply as free of exceptions, so the caller's readException returns
                // normally.
                parcel2.writeNoException();
                return true;
            }
            parcel.enforceInterface(UpdateResultListener.DESCRIPTOR);
            onSuccess(parcel.readString());
            parcel2.writeNoException();
            return true;
        }

        public static class Proxy implements UpdateResultListener {
            /**
             * Fallback shared by every proxy in the process; Stub.setDefaultImpl sets it at most
             * once.
             */
            public static UpdateResultListener sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.fenvetix.pos.cafSdk.UpdateResultListener
            public void onSuccess(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(UpdateResultListener.DESCRIPTOR);
                    obtain.writeString(str);
                    // A false return from transact means the remote side did not handle the code.
                    // Only then, and only if a fallback is installed, the call goes to the
                    // fallback; otherwise readException rethrows any exception the remote side
                    // reported.
                    if (this.mRemote.transact(Stub.TRANSACTION_onSuccess, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onSuccess(str);
                    }
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return UpdateResultListener.DESCRIPTOR;
            }

            @Override // com.fenvetix.pos.cafSdk.UpdateResultListener
            public void onFail(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(UpdateResultListener.DESCRIPTOR);
                    // This write order must match the two readString calls in onTransact.
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (this.mRemote.transact(Stub.TRANSACTION_onFail, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onFail(str, str2);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static UpdateResultListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A second call after a successful one throws IllegalStateException; a null argument
         * returns false and leaves the fallback unset.
         */
        public static boolean setDefaultImpl(UpdateResultListener updateResultListener) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (updateResultListener == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = updateResultListener;
                return true;
            }
        }
    }

    /**
     * Implementation whose callbacks do nothing and which has no binder, since asBinder returns
     * null.
     */
    public static class Default implements UpdateResultListener {
        public IBinder asBinder() {
            return null;
        }

        @Override // com.fenvetix.pos.cafSdk.UpdateResultListener
        public void onFail(String str, String str2) throws RemoteException {
        }

        @Override // com.fenvetix.pos.cafSdk.UpdateResultListener
        public void onSuccess(String str) throws RemoteException {
        }
    }
}
