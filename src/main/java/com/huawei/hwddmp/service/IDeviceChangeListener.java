/*
 * Binder interface that notifies a listener of device changes: a device coming online or going
 * offline with its DeviceInfoExternal, a name change, and a typed device event. Every Proxy method
 * sends one-way with FLAG_ONEWAY, so a sender never waits for the listener and no reply is
 * exchanged. Stub.onTransact reads each field in the same order that Proxy wrote it, using a
 * leading int as a null marker for the device info. asInterface returns the local Stub within a
 * process and a Proxy otherwise, and a default implementation set once per process serves calls
 * that transact reports as unhandled.
 */
package com.huawei.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.deviceinfo.DeviceInfoExternal;

public interface IDeviceChangeListener extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.service.IDeviceChangeListener";

    void onDeviceOnline(DeviceInfoExternal onlineDevInfo) throws RemoteException;

    void onDeviceOffline(DeviceInfoExternal offlineDevInfo) throws RemoteException;

    void onDeviceNameChanged(String devId, String devName) throws RemoteException;

    void onDeviceEvent(String devId, int type) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceChangeListener {

        /**
         * Codes run from FIRST_CALL_TRANSACTION plus 0 to plus 3 in method order. Sender and
         * receiver must use the same table.
         */
        public static final int TRANSACTION_onDeviceOnline = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static final int TRANSACTION_onDeviceOffline = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static final int TRANSACTION_onDeviceNameChanged = IBinder.FIRST_CALL_TRANSACTION + 2;

        public static final int TRANSACTION_onDeviceEvent = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * attachInterface ties DESCRIPTOR to this object, so asInterface in the same process finds
         * it and avoids parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * A null binder gives null, a local Stub is returned as it is, and any other binder is
         * wrapped in a new Proxy.
         */
        public static IDeviceChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDeviceChangeListener) {
                return ((IDeviceChangeListener) iInterface);
            }
            return new Stub.Proxy(obj);
        }

        /**
         * Receiving side. INTERFACE_TRANSACTION returns DESCRIPTOR, and codes not listed here go
         * to Binder.onTransact. No case writes a reply, because every call is one-way.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDeviceOnline: {
                    // Throws if the parcel does not start with this interface's token, so a parcel
                    // meant for another interface is not read as this one.
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 marker means the sender passed null, and the listener receives null. Any
                    // nonzero marker means DeviceInfoExternal.CREATOR reads the object that
                    // follows. onDeviceOffline uses the same scheme.
                    DeviceInfoExternal devInfo = data.readInt() != 0
                            ? DeviceInfoExternal.CREATOR.createFromParcel(data) : null;
                    onDeviceOnline(devInfo);
                    return true;
                }
                case TRANSACTION_onDeviceOffline: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfoExternal devInfo = data.readInt() != 0
                            ? DeviceInfoExternal.CREATOR.createFromParcel(data) : null;
                    onDeviceOffline(devInfo);
                    return true;
                }
                case TRANSACTION_onDeviceNameChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    String devId = data.readString();
                    String devName = data.readString();
                    onDeviceNameChanged(devId, devName);
                    return true;
                }
                case TRANSACTION_onDeviceEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order here is devId then type, which must mirror Proxy.onDeviceEvent
                    // exactly, since a parcel has no field names.
                    String devId = data.readString();
                    int type = data.readInt();
                    onDeviceEvent(devId, type);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IDeviceChangeListener {

            /**
             * Static and shared by every Proxy of this interface, and set only through
             * Stub.setDefaultImpl.
             */
            public static IDeviceChangeListener sDefaultImpl;

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Example layout: an online device is sent as the token, 1 and then the
             * DeviceInfoExternal fields, while null is sent as the token followed by 0. reply is
             * null because FLAG_ONEWAY expects no answer, so only data is recycled, in finally, on
             * every path.
             */
            @Override
            public void onDeviceOnline(DeviceInfoExternal onlineDevInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (onlineDevInfo != null) {
                        data.writeInt(1);
                        onlineDevInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = remote.transact(TRANSACTION_onDeviceOnline, data, reply, IBinder.FLAG_ONEWAY);
                    // When transact returns false and a default is set, the same arguments go to
                    // the default locally. Otherwise the method simply returns, because a one-way
                    // call has no reply to inspect.
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDeviceOnline(onlineDevInfo);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDeviceOffline(DeviceInfoExternal offlineDevInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (offlineDevInfo != null) {
                        data.writeInt(1);
                        offlineDevInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = remote.transact(TRANSACTION_onDeviceOffline, data, reply, IBinder.FLAG_ONEWAY);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDeviceOffline(offlineDevInfo);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            /**
             * Either string may be null, because Parcel.writeString and readString carry null
             * through unchanged.
             */
            @Override
            public void onDeviceNameChanged(String devId, String devName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(devId);
                    data.writeString(devName);
                    boolean status = remote.transact(TRANSACTION_onDeviceNameChanged, data, reply, IBinder.FLAG_ONEWAY);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDeviceNameChanged(devId, devName);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDeviceEvent(String devId, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(devId);
                    data.writeInt(type);
                    boolean status = remote.transact(TRANSACTION_onDeviceEvent, data, reply, IBinder.FLAG_ONEWAY);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDeviceEvent(devId, type);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        public static IDeviceChangeListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Throws IllegalStateException if a default already exists, even when impl is null.
         * Otherwise a null impl returns false and sets nothing, and a non-null impl is stored and
         * returns true.
         */
        public static boolean setDefaultImpl(IDeviceChangeListener impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * Ignores every notification and returns a null binder, so it can serve as the local default
     * implementation but cannot be passed to another process.
     */
    class Default implements IDeviceChangeListener {
        @Override
        public void onDeviceEvent(String devId, int type) throws RemoteException {
        }

        @Override
        public void onDeviceOnline(DeviceInfoExternal onlineDevInfo) throws RemoteException {
        }

        @Override
        public void onDeviceOffline(DeviceInfoExternal offlineDevInfo) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDeviceNameChanged(String devId, String devName) throws RemoteException {
        }
    }
}
