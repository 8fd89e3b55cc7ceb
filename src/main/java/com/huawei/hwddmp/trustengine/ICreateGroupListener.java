/*
 * Defines a binder callback that reports one created group id, with a Stub for the receiving side
 * and a Proxy for the sending side. asInterface turns an IBinder into this interface; the Proxy
 * writes the descriptor token and the id into a parcel and sends it one-way, and onTransact in the
 * Stub checks the token and calls onGroupCreated. A process-wide default implementation can take
 * calls that the remote side did not handle.
 */
package com.huawei.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICreateGroupListener extends IInterface {
    public static final String DESCRIPTOR = "com.huawei.hwddmp.trustengine.ICreateGroupListener";

    void onGroupCreated(String groupId) throws RemoteException;

    public static abstract class Stub extends Binder implements ICreateGroupListener {
        public static final int TRANSACTION_onGroupCreated = 1;

        public static class Proxy implements ICreateGroupListener {
            public static ICreateGroupListener sDefaultImpl;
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
            public void onGroupCreated(String groupId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(groupId);
                    // FLAG_ONEWAY with a null reply parcel means the call does not wait for the
                    // receiver. The call is handed to the default implementation locally only when
                    // transact returns false and a default has been set.
                    if (this.mRemote.transact(Stub.TRANSACTION_onGroupCreated, data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onGroupCreated(groupId);
                } finally {
                    data.recycle();
                }
            }
        }

        public static ICreateGroupListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Accepts one non-null default per process; a call made after one has succeeded throws,
         * and null returns false without changing anything.
         */
        public static boolean setDefaultImpl(ICreateGroupListener impl) {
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
         * Returns the local Stub itself when the binder lives in this process and implements the
         * interface, so no parceling happens; otherwise it wraps the binder in a Proxy. A null
         * binder gives null.
         */
        public static ICreateGroupListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(Stub.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ICreateGroupListener)) {
                return new Proxy(obj);
            }
            return (ICreateGroupListener) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 reads the token and then the group id, in the order the Proxy writes them;
            // INTERFACE_TRANSACTION answers with the descriptor; other codes go to Binder.
            if (code == TRANSACTION_onGroupCreated) {
                data.enforceInterface(Stub.DESCRIPTOR);
                onGroupCreated(data.readString());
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
     * No-op implementation with a null binder.
     */
    class Default implements ICreateGroupListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onGroupCreated(String groupId) throws RemoteException {
        }
    }
}
