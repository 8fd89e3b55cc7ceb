/*
 * Defines the binder contract for sending four one-way device events across processes: node
 * offline, node online, device info reported and device data changed. A sender wraps a remote
 * IBinder with Stub.asInterface, which returns the local object when the binder lives in the same
 * process and a Proxy otherwise. The Proxy writes the interface token and the arguments into a
 * Parcel and sends it under a transaction code. The receiving Stub.onTransact checks the token,
 * reads the arguments back in the same order and calls the matching abstract method. If a
 * transaction reports false, a process-wide default stored once in Proxy.sDefaultImpl takes the
 * call instead.
 */
package com.huawei.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.deviceinfo.DeviceInfoType;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfo;

public interface IDeviceListener extends IInterface {
    /**
     * Written first into every request parcel and checked by enforceInterface on receipt; it also
     * answers INTERFACE_TRANSACTION, so both ends must use the identical string.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.service.IDeviceListener";


    public static abstract class Stub extends Binder implements IDeviceListener {
        /**
         * Transaction codes shared by both ends. The number a Proxy method sends must equal the
         * case onTransact uses for the same method; for example, onNodeOffline sends 1 and case 1
         * calls onNodeOffline.
         */
        public static final int codeNodeOffline = 0x1;
        public static final int codeNodeOnline = 0x2;
        public static final int codeDeviceInfoReported = 0x3;
        public static final int codeDeviceDataChanged = 0x4;


        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface on its binder returns it,
         * which lets asInterface skip the Proxy for in-process callers.
         */
        public Stub() {
            attachInterface(this, IDeviceListener.DESCRIPTOR);
        }


        public static IDeviceListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can be set only once per process. Once a default exists, any further call throws. A null
         * argument stores nothing and returns false, so a later call can still set a default.
         */
        public static boolean setDefaultImpl(IDeviceListener impl) {
            if (Proxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        /**
         * Null in, null out. An in-process Stub comes back as itself, so its calls run directly
         * without parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IDeviceListener asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface(IDeviceListener.DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDeviceListener)
                return (IDeviceListener) iInterface;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            NodeBasicInfo nodeBasicInfo;
            DeviceInfoType deviceInfoType;
            String nodeId;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Code 4 (onDeviceDataChanged) reads a string nodeId, then a presence int, then a
                // DeviceInfoType only if that int is non-zero, then the int key. For example, a
                // Proxy call with a null type writes 0, so no DeviceInfoType is read and the next
                // int is the key.
                case 4:
                    // Rejects the parcel when its token is not this DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(IDeviceListener.DESCRIPTOR);
                    nodeId = data.readString();
                    if (data.readInt() != 0) {
                        deviceInfoType = DeviceInfoType.CREATOR.createFromParcel(data);
                    } else {
                        deviceInfoType = null;
                    }
                    int key = data.readInt();
                    onDeviceDataChanged(nodeId, deviceInfoType, key);
                    // No reply data is written, because the Proxy sends these codes one-way with a
                    // null reply parcel.
                    return true;
                // Code 3 has the same layout as code 4 but without the trailing key.
                case 3:
                    data.enforceInterface(IDeviceListener.DESCRIPTOR);
                    nodeId = data.readString();
                    if (data.readInt() != 0) {
                        deviceInfoType = DeviceInfoType.CREATOR.createFromParcel(data);
                    } else {
                        deviceInfoType = null;
                    }
                    onDeviceInfoReported(nodeId, deviceInfoType);
                    return true;
                // Codes 2 and 1 carry only an optional NodeBasicInfo behind a presence int; a zero
                // flag delivers null to the listener.
                case 2:
                    data.enforceInterface(IDeviceListener.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        nodeBasicInfo = NodeBasicInfo.CREATOR.createFromParcel(data);
                    } else {
                        nodeBasicInfo = null;
                    }
                    onNodeOnline(nodeBasicInfo);
                    return true;
                case 1:
                    data.enforceInterface(IDeviceListener.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        nodeBasicInfo = NodeBasicInfo.CREATOR.createFromParcel(data);
                    } else {
                        nodeBasicInfo = null;
                    }
                    onNodeOffline(nodeBasicInfo);
                    return true;
                // INTERFACE_TRANSACTION leaves the switch so the reply carries the descriptor.
                case INTERFACE_TRANSACTION:
                    break;
            }
            reply.writeString(IDeviceListener.DESCRIPTOR);
            return true;
        }


        public static class Proxy implements IDeviceListener {
            /**
             * Process-wide fallback shared by every Proxy of this interface; it is written only
             * through Stub.setDefaultImpl and read through getDefaultImpl.
             */
            public static IDeviceListener sDefaultImpl;
            /**
             * The remote binder that every call is sent to, and also what asBinder returns.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }


            @Override
            public void onDeviceDataChanged(String nodeId, DeviceInfoType type, int key) throws RemoteException {
                // Each call takes a pooled Parcel, and the finally block recycles it on every
                // path, including the early return after the fallback and a thrown
                // RemoteException.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IDeviceListener.DESCRIPTOR);
                    parcel.writeString(nodeId);
                    // The presence flag 1 or 0 goes before the optional Parcelable so the Stub
                    // knows whether to read it.
                    if (type != null) {
                        parcel.writeInt(1);
                        type.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(key);
                    // Sent with FLAG_ONEWAY and no reply parcel, so the caller does not wait for
                    // the listener to run. The same call goes to the local default only when
                    // transact reports false and a default has been set.
                    if (!mRemote.transact(4, parcel, null, IBinder.FLAG_ONEWAY) && IDeviceListener.Stub.getDefaultImpl() != null) {
                        IDeviceListener.Stub.getDefaultImpl().onDeviceDataChanged(nodeId, type, key);
                        return;
                    }
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onDeviceInfoReported(String nodeId, DeviceInfoType type) throws RemoteException {
                // Same layout as onDeviceDataChanged without the key, sent as code 3.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IDeviceListener.DESCRIPTOR);
                    parcel.writeString(nodeId);
                    if (type != null) {
                        parcel.writeInt(1);
                        type.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (!mRemote.transact(3, parcel, null, IBinder.FLAG_ONEWAY) && IDeviceListener.Stub.getDefaultImpl() != null) {
                        IDeviceListener.Stub.getDefaultImpl().onDeviceInfoReported(nodeId, type);
                        return;
                    }
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onNodeOnline(NodeBasicInfo devInfo) throws RemoteException {
                // Sent as code 2, which the Stub routes to onNodeOnline.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IDeviceListener.DESCRIPTOR);
                    if (devInfo != null) {
                        parcel.writeInt(1);
                        devInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (!mRemote.transact(2, parcel, null, IBinder.FLAG_ONEWAY) && IDeviceListener.Stub.getDefaultImpl() != null) {
                        IDeviceListener.Stub.getDefaultImpl().onNodeOnline(devInfo);
                        return;
                    }
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this Proxy, so callers get the
                // real endpoint.
                return this.mRemote;
            }

            @Override
            public void onNodeOffline(NodeBasicInfo devInfo) throws RemoteException {
                // Mirrors onNodeOnline but uses code 1, which the Stub routes to onNodeOffline.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IDeviceListener.DESCRIPTOR);
                    if (devInfo != null) {
                        parcel.writeInt(1);
                        devInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (!mRemote.transact(1, parcel, null, IBinder.FLAG_ONEWAY) && IDeviceListener.Stub.getDefaultImpl() != null) {
                        IDeviceListener.Stub.getDefaultImpl().onNodeOffline(devInfo);
                        return;
                    }
                } finally {
                    parcel.recycle();
                }
            }

            /**
             * Reports the same DESCRIPTOR that the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return IDeviceListener.DESCRIPTOR;
            }
        }
    }

    /**
     * Delivered under code 4; type arrives as null when the sender passed null.
     */
    void onDeviceDataChanged(String nodeId, DeviceInfoType type, int key) throws RemoteException;


    void onDeviceInfoReported(String nodeId, DeviceInfoType type) throws RemoteException;


    void onNodeOnline(NodeBasicInfo devInfo) throws RemoteException;


    void onNodeOffline(NodeBasicInfo devInfo) throws RemoteException;


    /**
     * Every callback here returns without doing anything and asBinder gives null, so this object
     * has no binder to send elsewhere; it can serve as the argument to setDefaultImpl.
     */
    public static class Default implements IDeviceListener {
        @Override
        public void onNodeOffline(NodeBasicInfo devInfo) throws RemoteException {
        }

        @Override
        public void onNodeOnline(NodeBasicInfo devInfo) throws RemoteException {
        }

        @Override
        public void onDeviceInfoReported(String nodeId, DeviceInfoType type) throws RemoteException {
        }

        @Override
        public void onDeviceDataChanged(String nodeId, DeviceInfoType type, int key) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
