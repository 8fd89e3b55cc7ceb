/*
 * Carries one boolean from one process to another over Android Binder. The caller gets a
 * SyncToMainListener from asInterface. In the same process that is the Stub itself; otherwise it
 * is a Proxy that writes the descriptor token and the value into a Parcel and sends transaction 1.
 * On the receiving side, Stub.onTransact checks the token, reads the value back and calls the
 * implementer's setSyncToMain. The reply carries either no exception or the remote one.
 */
package com.huawei.wallet.passcommon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SyncToMainListener extends IInterface {

    /**
     * Proxy writes this string as the interface token and onTransact checks it with
     * enforceInterface. Both sides must hold the same value, or enforceInterface throws and the
     * call fails.
     */
    String DESCRIPTOR = "com.huawei.wallet.passcommon.SyncToMainListener";

    public abstract class Stub extends Binder implements SyncToMainListener {
        /**
         * The transact call and onTransact both use the literal 1 rather than this constant, so
         * changing the value here alone has no effect.
         */
        public static final int TRANSACTION_SYNC_TO_MAIN = 1;

        public Stub() {
            attachInterface(this, SyncToMainListener.DESCRIPTOR);
        }

        public static SyncToMainListener getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Can succeed only once per process. Once a default is set, any further call throws, even
         * one passing null. Before that, null returns false and leaves the default unset.
         */
        public static boolean setDefaultImpl(SyncToMainListener syncToMainListener) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (syncToMainListener == null) {
                return false;
            } else {
                Proxy.defaultImpl = syncToMainListener;
                return true;
            }
        }

        /**
         * A local object found under DESCRIPTOR is returned directly, so calls in the same process
         * skip Parcel marshalling. Any other binder is wrapped in a new Proxy.
         */
        public static SyncToMainListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(SyncToMainListener.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof SyncToMainListener)) {
                return new Proxy(iBinder);
            }
            return (SyncToMainListener) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements SyncToMainListener {
            /**
             * Static, so it is shared by every Proxy. It is used only when the remote transact
             * reports that it did not handle the call.
             */
            public static SyncToMainListener defaultImpl;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return SyncToMainListener.DESCRIPTOR;
            }

            @Override // com.huawei.wallet.passcommon.SyncToMainListener
            public void setSyncToMain(boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SyncToMainListener.DESCRIPTOR);
                    // The boolean travels as an int, 1 or 0. onTransact turns any nonzero value
                    // back into true.
                    obtain.writeInt(z ? 1 : 0);
                    // If transact returns false and a default exists, the call goes to the default
                    // instead. Otherwise readException rethrows any exception that the remote side
                    // wrote into the reply.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSyncToMain(z);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                // INTERFACE_TRANSACTION: reply with the interface descriptor
                if (i == 1598968902) {
                    parcel2.writeString(SyncToMainListener.DESCRIPTOR);
                    return true;
                }
                return super.onTransact(i, parcel, parcel2, i2);
            }
            // The token must be checked before readInt, because the token comes first in the
            // Parcel and the int follows it.
            parcel.enforceInterface(SyncToMainListener.DESCRIPTOR);
            setSyncToMain(parcel.readInt() != 0);
            parcel2.writeNoException();
            return true;
        }
    }

    /**
     * A no-op implementation: asBinder returns null and setSyncToMain ignores its argument.
     */
    public static class Default implements SyncToMainListener {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.huawei.wallet.passcommon.SyncToMainListener
        public void setSyncToMain(boolean z) throws RemoteException {
        }
    }

    void setSyncToMain(boolean z) throws RemoteException;
}
