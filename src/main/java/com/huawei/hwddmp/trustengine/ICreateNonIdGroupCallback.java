/*
 * Defines a binder callback that delivers the group id of a newly created group, split into a Stub
 * that receives calls and a Proxy that sends them. A sender gets the interface from asInterface,
 * and the Proxy parcels the descriptor token and the id and fires them one-way; onTransact in the
 * Stub verifies the token and calls onNonIdGroupCreated. A shared default implementation can stand
 * in when the remote side reports a call unhandled.
 */
package com.huawei.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICreateNonIdGroupCallback extends IInterface {
    public static final String DESCRIPTOR = "com.huawei.hwddmp.trustengine.ICreateNonIdGroupCallback";

    void onNonIdGroupCreated(String groupId) throws RemoteException;

    public static abstract class Stub extends Binder implements ICreateNonIdGroupCallback {
        public static final int TRANSACTION_onNonIdGroupCreated = 1;

        public static class Proxy implements ICreateNonIdGroupCallback {
            /**
             * Static, so one fallback is shared by every Proxy of this interface; it is only ever
             * assigned through Stub.setDefaultImpl.
             */
            public static ICreateNonIdGroupCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onNonIdGroupCreated(String groupId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(groupId);
                    // One-way and with no reply parcel, so the sender does not block on the
                    // receiver. If transact returns false and a default exists, the same id is
                    // passed to that default in this process.
                    if (this.mRemote.transact(Stub.TRANSACTION_onNonIdGroupCreated, data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onNonIdGroupCreated(groupId);
                } finally {
                    // Returns the obtained parcel to the pool on every path, including after an
                    // exception.
                    data.recycle();
                }
            }
        }

        public static ICreateNonIdGroupCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once: a second call after a successful one throws
         * IllegalStateException, and passing null returns false with nothing stored.
         */
        public static boolean setDefaultImpl(ICreateNonIdGroupCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public Stub() {
            attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * A binder from this process that implements the interface is returned as is, so calls
         * skip parceling; any other non-null binder is wrapped in a Proxy, and null yields null.
         */
        public static ICreateNonIdGroupCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(Stub.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ICreateNonIdGroupCallback)) {
                return new Proxy(obj);
            }
            return (ICreateNonIdGroupCallback) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // enforceInterface checks the token before the id is read; INTERFACE_TRANSACTION
            // replies with the descriptor, and unknown codes fall through to Binder.
            if (code == TRANSACTION_onNonIdGroupCreated) {
                data.enforceInterface(Stub.DESCRIPTOR);
                onNonIdGroupCreated(data.readString());
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(Stub.DESCRIPTOR);
                return true;
            }
        }
    }

    /**
     * Empty implementation whose binder is null.
     */
    class Default implements ICreateNonIdGroupCallback {
        @Override
        public void onNonIdGroupCreated(String groupId) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
