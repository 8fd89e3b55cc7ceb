/*
 * Defines a one-way binder callback contract. Two calls carry a group ID string and an integer
 * group type; the other two also carry a list of member strings. Stub.asInterface gives callers
 * either the local Stub or a Proxy. The Proxy writes ID, type and list into a Parcel in that order
 * and transacts without waiting. Stub.onTransact reads them back in the same order and invokes the
 * implementation. When a transaction is not handled, the Proxy repeats the call on a process-wide
 * default implementation kept in Proxy.sDefaultImpl.
 */
package com.huawei.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ITrustGroupChangeListener extends IInterface {
    /**
     * Token that every outgoing parcel starts with and that enforceInterface checks on arrival;
     * attachInterface also registers the Stub under it, so a mismatch on either end breaks both
     * dispatch and local lookup.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.trustengine.ITrustGroupChangeListener";

    void onGroupCreated(String groupId, int groupType) throws RemoteException;

    void onGroupDeleted(String groupId, int groupType) throws RemoteException;

    void onGroupMembersAdded(String groupId, int groupType, List<String> memList) throws RemoteException;

    void onGroupMembersRemoved(String groupId, int groupType, List<String> memList) throws RemoteException;

    /**
     * Do-nothing implementation whose asBinder returns null; it cannot be sent to another process,
     * but it can serve as a default implementation.
     */
    public static class Default implements ITrustGroupChangeListener {
        public IBinder asBinder() {
            return null;
        }

        public void onGroupCreated(String groupId, int groupType) throws RemoteException {
        }

        public void onGroupDeleted(String groupId, int groupType) throws RemoteException {
        }

        public void onGroupMembersAdded(String groupId, int groupType, List<String> memList) throws RemoteException {
        }

        public void onGroupMembersRemoved(String groupId, int groupType, List<String> memList) throws RemoteException {
        }
    }

    /**
     * Receiving side: subclasses supply the four callbacks and onTransact turns each incoming
     * parcel into one of those calls.
     */
    public static abstract class Stub extends Binder implements ITrustGroupChangeListener {
        /**
         * Numbering runs removed=1, added=2, created=3, deleted=4; sender and receiver agree only
         * through these shared constants, so a renumbering breaks any peer built with the old
         * values.
         */
        public static final int TRANSACTION_onGroupMembersRemoved = 1;
        public static final int TRANSACTION_onGroupMembersAdded = 2;
        public static final int TRANSACTION_onGroupCreated = 3;
        public static final int TRANSACTION_onGroupDeleted = 4;

        /**
         * Attaching under DESCRIPTOR is what lets queryLocalInterface find this object, so
         * same-process callers skip parceling entirely.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when it is local; any other binder is
         * wrapped in a fresh Proxy on each call, with no check that the remote end actually
         * implements this interface.
         */
        public static ITrustGroupChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ITrustGroupChangeListener)) {
                return new Proxy(obj);
            }
            return (ITrustGroupChangeListener) localInterface;
        }

        @Override // com.huawei.hwddmp.trustengine.ITrustGroupChangeListener
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's descriptor query is answered with DESCRIPTOR so that callers can
            // confirm which interface they reached.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_onGroupMembersRemoved) {
                // The reads readString, readInt, createStringArrayList must mirror the Proxy's
                // writeString, writeInt, writeStringList; swapping any two would misread the
                // payload, and a list written as null arrives as null.
                data.enforceInterface(DESCRIPTOR);
                onGroupMembersRemoved(data.readString(), data.readInt(), data.createStringArrayList());
                return true;
            } else if (code == TRANSACTION_onGroupMembersAdded) {
                data.enforceInterface(DESCRIPTOR);
                onGroupMembersAdded(data.readString(), data.readInt(), data.createStringArrayList());
                return true;
            } else if (code == TRANSACTION_onGroupCreated) {
                // Create and delete calls carry no list, so only the ID and type are read after
                // the token check.
                data.enforceInterface(DESCRIPTOR);
                onGroupCreated(data.readString(), data.readInt());
                return true;
            } else if (code != 4) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(DESCRIPTOR);
                onGroupDeleted(data.readString(), data.readInt());
                return true;
            }
        }

        /**
         * Used for binders outside this process; each call packs its arguments and transacts on
         * mRemote.
         */
        public static class Proxy implements ITrustGroupChangeListener {
            /**
             * One default per process for this interface, shared by every Proxy and installed only
             * through Stub.setDefaultImpl.
             */
            public static ITrustGroupChangeListener sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustGroupChangeListener
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustGroupChangeListener
            public void onGroupCreated(String groupId, int groupType) throws RemoteException {
                // Pooled parcel, returned in finally even if transact throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(groupId);
                    parcel.writeInt(groupType);
                    // One-way with no reply parcel: the caller does not wait and receives no
                    // result. When transact returns false, the call is replayed on the default
                    // implementation if one is installed; otherwise it is dropped.
                    if (this.mRemote.transact(Stub.TRANSACTION_onGroupCreated, parcel, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onGroupCreated(groupId, groupType);
                } finally {
                    parcel.recycle();
                }
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustGroupChangeListener
            public void onGroupDeleted(String groupId, int groupType) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(groupId);
                    parcel.writeInt(groupType);
                    if (this.mRemote.transact(Stub.TRANSACTION_onGroupDeleted, parcel, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onGroupDeleted(groupId, groupType);
                } finally {
                    parcel.recycle();
                }
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustGroupChangeListener
            public void onGroupMembersAdded(String groupId, int groupType, List<String> memList) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(groupId);
                    parcel.writeInt(groupType);
                    // For example, onGroupMembersAdded("g1", 2, ["a", "b"]) writes the token,
                    // "g1", 2, then the list count 2 followed by "a" and "b", which is exactly the
                    // sequence onTransact reads.
                    parcel.writeStringList(memList);
                    if (this.mRemote.transact(Stub.TRANSACTION_onGroupMembersAdded, parcel, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onGroupMembersAdded(groupId, groupType, memList);
                } finally {
                    parcel.recycle();
                }
            }

            @Override // com.huawei.hwddmp.trustengine.ITrustGroupChangeListener
            public void onGroupMembersRemoved(String groupId, int groupType, List<String> memList) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(groupId);
                    parcel.writeInt(groupType);
                    parcel.writeStringList(memList);
                    if (this.mRemote.transact(Stub.TRANSACTION_onGroupMembersRemoved, parcel, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onGroupMembersRemoved(groupId, groupType, memList);
                } finally {
                    parcel.recycle();
                }
            }
        }

        public static ITrustGroupChangeListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A second call throws whatever its argument; a null argument when nothing is installed
         * returns false and changes nothing.
         */
        public static boolean setDefaultImpl(ITrustGroupChangeListener impl) {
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
