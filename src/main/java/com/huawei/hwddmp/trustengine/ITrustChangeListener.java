/*
 * Defines a binder callback contract with four calls, each taking a group ID string, three of them
 * also taking a list of member strings. Stub.asInterface gives a caller either the local Stub
 * itself or a Proxy around a binder from elsewhere. The Proxy flattens the arguments into a Parcel
 * and sends a one-way transaction. On the other end, Stub.onTransact reads the arguments back in
 * the same order and calls the concrete implementation. When a transaction is not handled, the
 * Proxy repeats the call on a process-wide default implementation that setDefaultImpl can install
 * once.
 */
package com.huawei.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ITrustChangeListener extends IInterface {
    /**
     * Interface token written first into every outgoing parcel and checked by enforceInterface on
     * receipt; it is also the key attachInterface registers for queryLocalInterface, so both ends
     * must use the identical string.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.trustengine.ITrustChangeListener";

    void onTrustDissolved(String groupID) throws RemoteException;

    void onTrustMembersAdded(String groupID, List<String> memList) throws RemoteException;

    void onTrustMembersChanged(String groupID, List<String> memList) throws RemoteException;

    void onTrustMembersRemoved(String groupID, List<String> memList) throws RemoteException;

    /**
     * No-op implementation: every callback ignores its arguments and asBinder returns null, so an
     * instance has no binder to hand across processes.
     */
    public static class Default implements ITrustChangeListener {
        public IBinder asBinder() {
            return null;
        }

        public void onTrustDissolved(String groupID) throws RemoteException {
        }

        public void onTrustMembersAdded(String groupID, List<String> memList) throws RemoteException {
        }

        public void onTrustMembersChanged(String groupID, List<String> memList) throws RemoteException {
        }

        public void onTrustMembersRemoved(String groupID, List<String> memList) throws RemoteException {
        }
    }

    /**
     * Receiving side: a concrete subclass implements the four callbacks, and the binder framework
     * delivers incoming calls to onTransact, which decodes the arguments and dispatches them.
     */
    public static abstract class Stub extends Binder implements ITrustChangeListener {
        /**
         * Codes follow no declaration order; sender and receiver agree only because both use these
         * constants, so changing a value breaks calls from any peer still using the old number.
         */
        public static final int TRANSACTION_onTrustDissolved = 1;
        public static final int TRANSACTION_onTrustMembersChanged = 2;
        public static final int TRANSACTION_onTrustMembersRemoved = 3;
        public static final int TRANSACTION_onTrustMembersAdded = 4;

        /**
         * Registering this object under DESCRIPTOR lets asInterface hand it back directly when the
         * binder lives in the caller's own process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a local Stub is returned as is, so calls become plain method
         * calls, while any other binder is wrapped in a new Proxy without checking what the remote
         * side implements.
         */
        public static ITrustChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ITrustChangeListener)) {
                return new Proxy(obj);
            }
            return (ITrustChangeListener) localInterface;
        }

        @Override // com.huawei.hwddmp.trustengine.ITrustChangeListener
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query; answering with DESCRIPTOR
            // lets a caller confirm which interface this binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_onTrustDissolved) {
                // Each branch checks the token before reading anything, and writes no reply
                // because every Proxy call is one-way.
                data.enforceInterface(DESCRIPTOR);
                onTrustDissolved(data.readString());
                return true;
            } else if (code == TRANSACTION_onTrustMembersChanged) {
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order the Proxy wrote them, group ID then list;
                // createStringArrayList returns null when the sender wrote a null list, so
                // implementations may receive a null memList.
                onTrustMembersChanged(data.readString(), data.createStringArrayList());
                return true;
            } else if (code == TRANSACTION_onTrustMembersRemoved) {
                data.enforceInterface(DESCRIPTOR);
                onTrustMembersRemoved(data.readString(), data.createStringArrayList());
                return true;
            } else if (code != 4) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(DESCRIPTOR);
                onTrustMembersAdded(data.readString(), data.createStringArrayList());
                return true;
            }
        }

        /**
         * Sending side for binders outside this process; every call transacts on mRemote.
         */
        public static class Proxy implements ITrustChangeListener {
            /**
             * Shared by all Proxy instances of this interface; read through Stub.getDefaultImpl
             * and set at most once through Stub.setDefaultImpl.
             */
            public static ITrustChangeListener sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustChangeListener
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustChangeListener
            public void onTrustDissolved(String groupID) throws RemoteException {
                // The parcel comes from the framework pool and is recycled in finally, even when
                // transact throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(groupID);
                    // FLAG_ONEWAY with a null reply means the caller does not wait and gets no
                    // result; only when transact returns false and a default implementation exists
                    // is the same call repeated locally on it.
                    if (this.mRemote.transact(Stub.TRANSACTION_onTrustDissolved, parcel, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onTrustDissolved(groupID);
                } finally {
                    parcel.recycle();
                }
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustChangeListener
            public void onTrustMembersAdded(String groupID, List<String> memList) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(groupID);
                    // The list goes after the group ID to match the receiver's read order; a null
                    // list is written so that it reads back as null rather than empty.
                    parcel.writeStringList(memList);
                    if (this.mRemote.transact(Stub.TRANSACTION_onTrustMembersAdded, parcel, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onTrustMembersAdded(groupID, memList);
                } finally {
                    parcel.recycle();
                }
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustChangeListener
            public void onTrustMembersChanged(String groupID, List<String> memList) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(groupID);
                    parcel.writeStringList(memList);
                    if (this.mRemote.transact(Stub.TRANSACTION_onTrustMembersChanged, parcel, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onTrustMembersChanged(groupID, memList);
                } finally {
                    parcel.recycle();
                }
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustChangeListener
            public void onTrustMembersRemoved(String groupID, List<String> memList) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(groupID);
                    parcel.writeStringList(memList);
                    if (this.mRemote.transact(Stub.TRANSACTION_onTrustMembersRemoved, parcel, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onTrustMembersRemoved(groupID, memList);
                } finally {
                    parcel.recycle();
                }
            }
        }

        public static ITrustChangeListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Throws as soon as any default is installed, even if the new argument is null; a null
         * argument on the first call leaves the field unset and returns false, so a later call can
         * still install one.
         */
        public static boolean setDefaultImpl(ITrustChangeListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }
    }
}
