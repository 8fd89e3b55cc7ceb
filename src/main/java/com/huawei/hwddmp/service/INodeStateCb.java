/*
 * Defines the binder contract for three one-way node callbacks: offline and online, each carrying
 * an optional NodeBasicInfo, and a state change carrying a network id string and an int.
 * Stub.asInterface returns the local object for an in-process binder and a Proxy otherwise. The
 * Proxy parcels each call under its code, and Stub.onTransact checks the token and unpacks the
 * arguments into the matching method. If a transaction reports false, a process default set once
 * in Proxy.sDefaultImpl receives the call.
 */
package com.huawei.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.deviceinfo.NodeBasicInfo;

public interface INodeStateCb extends IInterface {
    /**
     * Token that every request starts with and that INTERFACE_TRANSACTION returns; the Proxy and
     * the Stub must agree on it exactly.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.service.INodeStateCb";


    public static abstract class Stub extends Binder implements INodeStateCb {
        /**
         * Each code must match on both sides: Proxy.onNodeStateChanged sends 3 and case 3 calls
         * onNodeStateChanged, and likewise 2 for online and 1 for offline.
         */
        public static final int codeNodeOffline = 0x1;
        public static final int codeNodeOnline = 0x2;
        public static final int codeNodeStateChanged = 0x3;


        /**
         * Attaching under DESCRIPTOR lets asInterface find this object through queryLocalInterface
         * and call it directly.
         */
        public Stub() {
            attachInterface(this, INodeStateCb.DESCRIPTOR);
        }


        public static INodeStateCb getDefaultImpl() {
            return INodeStateCb.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Once-only setter: if a default exists, any call throws. A null argument is ignored and
         * returns false.
         */
        public static boolean setDefaultImpl(INodeStateCb impl) {
            if (INodeStateCb.Stub.Proxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (impl != null) {
                INodeStateCb.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        /**
         * A null binder gives null. A local binder of this interface is returned as is; any other
         * binder is wrapped in a Proxy.
         */
        public static INodeStateCb asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface(INodeStateCb.DESCRIPTOR);
            if (iInterface != null && iInterface instanceof INodeStateCb)
                return (INodeStateCb) iInterface;
            return new INodeStateCb.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            NodeBasicInfo nodeBasicInfo;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Code 3 reads a string and then an int with no presence flag, matching
                // Proxy.onNodeStateChanged exactly.
                case 3:
                    data.enforceInterface(INodeStateCb.DESCRIPTOR);
                    String networkId = data.readString();
                    int key = data.readInt();
                    onNodeStateChanged(networkId, key);
                    return true;
                // A zero presence int means the sender passed null, so no NodeBasicInfo is read
                // and null reaches onNodeOnline.
                case 2:
                    data.enforceInterface(INodeStateCb.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        nodeBasicInfo = NodeBasicInfo.CREATOR.createFromParcel(data);
                    } else {
                        nodeBasicInfo = null;
                    }
                    onNodeOnline(nodeBasicInfo);
                    return true;
                // Code 1 has the same layout as code 2 but is delivered to onNodeOffline.
                case 1:
                    data.enforceInterface(INodeStateCb.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        nodeBasicInfo = NodeBasicInfo.CREATOR.createFromParcel(data);
                    } else {
                        nodeBasicInfo = null;
                    }
                    onNodeOffline(nodeBasicInfo);
                    return true;
                // Breaks out so the code after the switch writes the descriptor as the reply.
                case INTERFACE_TRANSACTION:
                    break;
            }
            reply.writeString(INodeStateCb.DESCRIPTOR);
            return true;
        }


        public static class Proxy implements INodeStateCb {
            /**
             * Static, so one fallback serves every Proxy of this interface in the process.
             */
            public static INodeStateCb sDefaultImpl;

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }


            @Override
            public void onNodeStateChanged(String networkId, int key) throws RemoteException {
                // The finally block recycles the parcel whether the call is sent, falls back to
                // the default or throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(INodeStateCb.DESCRIPTOR);
                    parcel.writeString(networkId);
                    parcel.writeInt(key);
                    // One-way with no reply parcel. The local default runs only when transact
                    // reports false and a default is set; otherwise nothing more happens.
                    if (!mRemote.transact(3, parcel, null, IBinder.FLAG_ONEWAY) && INodeStateCb.Stub.getDefaultImpl() != null) {
                        INodeStateCb.Stub.getDefaultImpl().onNodeStateChanged(networkId, key);
                        return;
                    }
                } finally {
                    parcel.recycle();
                }
            }

            /**
             * Writes 1 plus the info, or 0 alone for null, so the Stub's presence check stays
             * aligned.
             */
            @Override
            public void onNodeOnline(NodeBasicInfo devInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(INodeStateCb.DESCRIPTOR);
                    if (devInfo != null) {
                        parcel.writeInt(1);
                        devInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (!mRemote.transact(2, parcel, null, IBinder.FLAG_ONEWAY) && INodeStateCb.Stub.getDefaultImpl() != null) {
                        INodeStateCb.Stub.getDefaultImpl().onNodeOnline(devInfo);
                        return;
                    }
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder this Proxy wraps, not the Proxy itself.
                return this.mRemote;
            }

            @Override
            public void onNodeOffline(NodeBasicInfo devInfo) throws RemoteException {
                // Same layout as onNodeOnline but sent under code 1.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(INodeStateCb.DESCRIPTOR);
                    if (devInfo != null) {
                        parcel.writeInt(1);
                        devInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (!mRemote.transact(1, parcel, null, IBinder.FLAG_ONEWAY) && INodeStateCb.Stub.getDefaultImpl() != null) {
                        INodeStateCb.Stub.getDefaultImpl().onNodeOffline(devInfo);
                        return;
                    }
                } finally {
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return INodeStateCb.DESCRIPTOR;
            }
        }
    }

    void onNodeStateChanged(String networkId, int key) throws RemoteException;


    void onNodeOnline(NodeBasicInfo devInfo) throws RemoteException;


    void onNodeOffline(NodeBasicInfo devInfo) throws RemoteException;


    /**
     * Every method does nothing and asBinder returns null; it can be passed to setDefaultImpl as a
     * fallback.
     */
    public static class Default implements INodeStateCb {
        @Override
        public void onNodeOffline(NodeBasicInfo devInfo) throws RemoteException {
        }

        @Override
        public void onNodeOnline(NodeBasicInfo devInfo) throws RemoteException {
        }

        @Override
        public void onNodeStateChanged(String networkId, int key) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
