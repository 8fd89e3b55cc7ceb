/*
 * Defines a binder contract with a single one-way callback, onNodeStatusChanged, which carries a
 * network id string and two ints. The Proxy writes the token, the string, then the two ints under
 * code 1. Stub.onTransact checks the token and reads the values back in that order before calling
 * the method. If a transaction reports false, a process default set once through setDefaultImpl
 * takes the call.
 */
package com.huawei.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INodeStatusCallback
        extends IInterface {
    /**
     * Token checked on receipt and returned for INTERFACE_TRANSACTION; both ends must use this
     * exact string.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.service.INodeStatusCallback";

    void onNodeStatusChanged(String remoteNetWorkId, int type, int changedData) throws RemoteException;


    public static abstract class Stub
            extends Binder
            implements INodeStatusCallback {
        public static final int codeNodeStatusChanged = 1;


        public Stub() {
            // Lets asInterface return this object directly when the binder is queried in its own
            // process.
            attachInterface(this, INodeStatusCallback.DESCRIPTOR);
        }


        public static INodeStatusCallback getDefaultImpl() {
            return INodeStatusCallback.Stub.Proxy.sDefaultImpl;
        }


        /**
         * Can be set once: while a default exists, every call throws. Passing null returns false
         * and leaves it unset.
         */
        public static boolean setDefaultImpl(INodeStatusCallback impl) {
            if (INodeStatusCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                INodeStatusCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        /**
         * Null gives null; a local implementation is returned unwrapped; anything else gets a
         * Proxy.
         */
        public static INodeStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(INodeStatusCallback.DESCRIPTOR);
            if (iInterface != null && iInterface instanceof INodeStatusCallback) {
                return (INodeStatusCallback) iInterface;
            }
            return new INodeStatusCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION replies inside the switch, code 1 breaks out to the unpacking
            // below, and any other code goes to Binder.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(INodeStatusCallback.DESCRIPTOR);
                    return true;
                case 1:
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // After the token check, fields are read as string, int, int, the order the Proxy
            // writes them; swapping type and changedData on one side only would swap their values.
            data.enforceInterface(INodeStatusCallback.DESCRIPTOR);
            String remoteNetWorkId = data.readString();
            int type = data.readInt();
            int changedData = data.readInt();
            onNodeStatusChanged(remoteNetWorkId, type, changedData);
            return true;
        }


        public static class Proxy
                implements INodeStatusCallback {
            /**
             * Shared by every Proxy in the process; written only through setDefaultImpl.
             */
            public static INodeStatusCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }


            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }


            public String getInterfaceDescriptor() {
                return INodeStatusCallback.DESCRIPTOR;
            }


            @Override
            public void onNodeStatusChanged(String remoteNetWorkId, int type, int changedData) throws RemoteException {
                // The parcel is recycled in the finally block on every exit path.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(INodeStatusCallback.DESCRIPTOR);
                    parcel.writeString(remoteNetWorkId);
                    parcel.writeInt(type);
                    parcel.writeInt(changedData);
                    // Sent one-way with no reply. The local default is called only when transact
                    // reports false and a default exists.
                    if (!this.mRemote.transact(1, parcel, null, IBinder.FLAG_ONEWAY) && INodeStatusCallback.Stub.getDefaultImpl() != null) {
                        INodeStatusCallback.Stub.getDefaultImpl().onNodeStatusChanged(remoteNetWorkId, type, changedData);
                        return;
                    }
                } finally {
                    parcel.recycle();
                }
            }
        }
    }


    /**
     * No-op methods, and asBinder returns null; usable as a fallback for setDefaultImpl.
     */
    class Default
            implements INodeStatusCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }


        @Override
        public void onNodeStatusChanged(String remoteNetWorkId, int type, int changedData) throws RemoteException {
        }
    }
}
