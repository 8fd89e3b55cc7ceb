/*
 * Binder interface with a single call, refresh, that lets one process ask another to refresh. Stub
 * is the receiving side: it decodes incoming transactions and runs its own refresh. Proxy is the
 * sending side: it writes the interface token and sends transaction 1 over the remote binder.
 * asInterface chooses between the two, and a process-wide default implementation can take the call
 * when the remote side does not handle it.
 */
package com.huawei.wallet.facard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFaCardIdl extends IInterface {
    String DESCRIPTOR = "com.huawei.wallet.facard.IFaCardIdl";

    void refresh() throws RemoteException;

    abstract class Stub extends Binder implements IFaCardIdl {
        public static final int TRANSACTION_refresh = 1;

        public Stub() {
            attachInterface(this, "com.huawei.wallet.facard.IFaCardIdl");
        }

        /**
         * Returns null for a null binder, the local object when the binder holds a local
         * IFaCardIdl, and otherwise a new Proxy wrapping the binder.
         */
        public static IFaCardIdl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.huawei.wallet.facard.IFaCardIdl");
            return (localInterface == null || !(localInterface instanceof IFaCardIdl)) ? new Proxy(binder) : (IFaCardIdl) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A request with this code is answered with the descriptor string alone, without
            // calling refresh.
            if (code == 1598968902) {
                reply.writeString("com.huawei.wallet.facard.IFaCardIdl");
                return true;
            }
            // Unknown codes go to Binder's default handling; only code 1, equal to
            // TRANSACTION_refresh, reaches refresh.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose interface token does not match the descriptor, so such
            // callers never reach refresh.
            data.enforceInterface("com.huawei.wallet.facard.IFaCardIdl");
            refresh();
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IFaCardIdl {
            /**
             * Fallback used by refresh when transact returns false; stored once through
             * setDefaultImpl.
             */
            public static IFaCardIdl sDefaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wallet.facard.IFaCardIdl";
            }

            @Override
            public void refresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.facard.IFaCardIdl");
                    // If the remote binder reports the transaction as not handled and a default
                    // exists, the call goes to the default and the reply is not read. Otherwise
                    // readException rethrows any exception the remote side wrote.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().refresh();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Once a non-null impl has been stored, a later call throws; a null impl stores nothing
         * and returns false.
         */
        public static boolean setDefaultImpl(IFaCardIdl impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IFaCardIdl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class Default implements IFaCardIdl {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void refresh() throws RemoteException {
        }
    }
}
