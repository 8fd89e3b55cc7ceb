/*
 * Defines a binder callback that reports the id of a group a member has joined, with a Stub on the
 * receiving side and a Proxy on the sending side. asInterface yields the interface from an
 * IBinder; the Proxy writes the descriptor token and the id and sends them one-way, and onTransact
 * in the Stub checks the token and calls onMemberJoin. A process-wide default implementation can
 * take calls that the remote side does not handle.
 */
package com.huawei.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMemberJoinListener extends IInterface {
    public static final String DESCRIPTOR = "com.huawei.hwddmp.trustengine.IMemberJoinListener";

    void onMemberJoin(String groupId) throws RemoteException;

    public static abstract class Stub extends Binder implements IMemberJoinListener {
        public static final int TRANSACTION_onMemberJoin = 1;

        public static class Proxy implements IMemberJoinListener {
            /**
             * Static and shared by every Proxy of this interface; assigned only through
             * Stub.setDefaultImpl.
             */
            public static IMemberJoinListener sDefaultImpl;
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
            public void onMemberJoin(String groupId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(groupId);
                    // The one-way flag and null reply mean this returns without waiting for the
                    // receiver. Only a false result from transact, with a default set, sends the
                    // id to the default in this process.
                    if (this.mRemote.transact(Stub.TRANSACTION_onMemberJoin, data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onMemberJoin(groupId);
                } finally {
                    data.recycle();
                }
            }
        }

        public static IMemberJoinListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores at most one non-null default: a call made after a successful one throws, and null
         * returns false and leaves the field unchanged.
         */
        public static boolean setDefaultImpl(IMemberJoinListener impl) {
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
         * Same-process binders that implement the interface are returned directly, avoiding a
         * parcel round trip; other binders get a Proxy, and null gives null.
         */
        public static IMemberJoinListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(Stub.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IMemberJoinListener)) {
                return new Proxy(obj);
            }
            return (IMemberJoinListener) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 verifies the token and then reads the group id; INTERFACE_TRANSACTION writes
            // the descriptor back; any other code goes to Binder.
            if (code == TRANSACTION_onMemberJoin) {
                data.enforceInterface(Stub.DESCRIPTOR);
                onMemberJoin(data.readString());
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
    class Default implements IMemberJoinListener {
        @Override
        public void onMemberJoin(String groupId) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
