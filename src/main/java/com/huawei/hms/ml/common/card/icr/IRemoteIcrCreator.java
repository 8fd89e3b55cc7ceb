/*
 * Lets a caller obtain an IRemoteIcrDecoderDelegate from another process through a Binder.
 * asInterface gives either the local object or a Proxy. The Proxy sends transaction 1 carrying
 * only the interface token. The Stub's onTransact runs newRemoteIcrDecoderDelegate and writes the
 * delegate's binder into the reply, and the Proxy wraps that binder through
 * IRemoteIcrDecoderDelegate.Stub.asInterface. A static default implementation held on Proxy
 * answers the call locally when transact returns false.
 */
package com.huawei.hms.ml.common.card.icr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteIcrCreator extends IInterface {
    /**
     * Interface token that the Proxy writes first in every request and that enforceInterface
     * checks on the Stub side; it is also the key that queryLocalInterface matches, so both sides
     * must use the same string.
     */
    String DESCRIPTOR = "com.huawei.hms.ml.common.card.icr.IRemoteIcrCreator";

    IRemoteIcrDecoderDelegate newRemoteIcrDecoderDelegate() throws RemoteException;
     /**
      * No-op implementation that returns null from both methods; it can be installed as the
      * fallback with setDefaultImpl.
      */
     class Default implements IRemoteIcrCreator {
        @Override
        public IRemoteIcrDecoderDelegate newRemoteIcrDecoderDelegate() throws RemoteException {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IRemoteIcrCreator {
        static final int TRANSACTION_newRemoteIcrDecoderDelegate = 1;

        /**
         * For a binder in the same process, queryLocalInterface returns the object the Stub
         * constructor attached, so calls are direct; for any other binder, the Proxy turns calls
         * into transactions.
         */
        public static IRemoteIcrCreator asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IRemoteIcrCreator)) {
                return new Proxy(iBinder);
            }
            return (IRemoteIcrCreator) queryLocalInterface;
        }

        public static IRemoteIcrCreator getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * One-time setter: once a default is stored, any further call throws, even with null; a
         * null argument when none is set returns false and stores nothing.
         */
        public static boolean setDefaultImpl(IRemoteIcrCreator iRemoteIcrCreator) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iRemoteIcrCreator == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iRemoteIcrCreator;
                return true;
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so asInterface in the same process skips the
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Writes the no-exception header before the binder because the Proxy reads them in
            // that order; a null delegate is sent as a null binder.
            if (code == TRANSACTION_newRemoteIcrDecoderDelegate) {
                data.enforceInterface(DESCRIPTOR);
                IRemoteIcrDecoderDelegate newRemoteIcrDecoderDelegate = newRemoteIcrDecoderDelegate();
                reply.writeNoException();
                reply.writeStrongBinder(newRemoteIcrDecoderDelegate != null ? newRemoteIcrDecoderDelegate.asBinder() : null);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IRemoteIcrCreator {
            public static IRemoteIcrCreator sDefaultImpl;
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public IRemoteIcrDecoderDelegate newRemoteIcrDecoderDelegate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The default implementation is used only when transact reports failure and
                    // one is installed; otherwise the reply is read, which rethrows any exception
                    // the Stub recorded.
                    if (!this.mRemote.transact(Stub.TRANSACTION_newRemoteIcrDecoderDelegate, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().newRemoteIcrDecoderDelegate();
                    }
                    reply.readException();
                    return IRemoteIcrDecoderDelegate.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // The finally block returns both pooled parcels on every path, including the
                    // fallback return and exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
