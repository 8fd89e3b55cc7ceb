/*
 * Defines a Binder callback through which discovery results reach a client: one call when a
 * subscription starts, one when it fails, and one for each device found. Stub.asInterface turns an
 * IBinder into this interface, giving back the local object in the same process or a Proxy
 * otherwise. The Proxy writes the interface token and arguments into a Parcel and sends them
 * one-way under codes 1 to 3. The receiving Stub's onTransact checks the token, reads the
 * arguments in the same order and calls the matching method. Default does nothing on each call.
 */
package com.huawei.hwddmp.discover;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDiscoveryCallback extends IInterface {
    /**
     * Interface token that each Proxy call writes first and onTransact checks; if both sides do
     * not use the same string, enforceInterface rejects the call.
     */
    public static final String DESCRIPTOR = "com.huawei.hwddmp.discover.IDiscoveryCallback";

    void onSubscribeSuccess(int subscribeId) throws RemoteException;

    void onSubscribeFail(int subscribeId, String reason) throws RemoteException;

    void onDeviceFound(DeviceInfo deviceInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements IDiscoveryCallback {
        /**
         * FIRST_CALL_TRANSACTION is 1, so these codes equal the literals 1, 2 and 3 used in
         * onTransact and Proxy; changing one side without the other routes calls to the wrong
         * method.
         */
        public static final int TRANSACTION_onDeviceFound = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_onSubscribeSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_onSubscribeFail = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            attachInterface(this, "com.huawei.hwddmp.discover.IDiscoveryCallback");
        }

        /**
         * Installs a process-wide fallback that Proxy calls use when transact returns false. Once
         * a fallback is set, any further call throws; a null impl returns false and changes
         * nothing.
         */
        public static boolean setDefaultImpl(IDiscoveryCallback impl) {
            if (IDiscoveryCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                IDiscoveryCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IDiscoveryCallback getDefaultImpl() {
            return IDiscoveryCallback.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder, and the object itself when the binder is in this process
         * and implements this interface. Any other binder is wrapped in a new Proxy that marshals
         * each call.
         */
        public static IDiscoveryCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.hwddmp.discover.IDiscoveryCallback");
            if (iin == null || !(iin instanceof IDiscoveryCallback)) {
                return new IDiscoveryCallback.Stub.Proxy(obj);
            }
            return (IDiscoveryCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token before reading arguments in exactly the order the Proxy wrote
         * them. No reply is written for codes 1 to 3, since they arrive one-way. Unknown codes go
         * to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.huawei.hwddmp.discover.IDiscoveryCallback");
                    DeviceInfo deviceInfo;
                    // A leading int tells whether a DeviceInfo follows: 0 means the sender passed
                    // null, and any other value means the object's fields come next.
                    if (data.readInt() != 0) {
                        deviceInfo = DeviceInfo.CREATOR.createFromParcel(data);
                    } else {
                        deviceInfo = null;
                    }
                    onDeviceFound(deviceInfo);
                    return true;
                case 2:
                    data.enforceInterface("com.huawei.hwddmp.discover.IDiscoveryCallback");
                    onSubscribeSuccess(data.readInt());
                    return true;
                case 3:
                    data.enforceInterface("com.huawei.hwddmp.discover.IDiscoveryCallback");
                    onSubscribeFail(data.readInt(), data.readString());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.huawei.hwddmp.discover.IDiscoveryCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IDiscoveryCallback {
            /**
             * Shared by every Proxy of this interface and set only through Stub.setDefaultImpl.
             */
            public static IDiscoveryCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.hwddmp.discover.IDiscoveryCallback";
            }

            public void onDeviceFound(DeviceInfo deviceInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.hwddmp.discover.IDiscoveryCallback");
                    // Writes 1 and then the device's fields, or only 0 for null, matching the flag
                    // that onTransact reads first.
                    if (deviceInfo != null) {
                        _data.writeInt(1);
                        deviceInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Calls the default implementation only when transact returns false and one
                    // has been set; otherwise the call ends here. The Parcel is recycled in
                    // finally on every path.
                    if (this.mRemote.transact(1, _data, null, IBinder.FLAG_ONEWAY) || IDiscoveryCallback.Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        IDiscoveryCallback.Stub.getDefaultImpl().onDeviceFound(deviceInfo);
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void onSubscribeSuccess(int subscribeId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.hwddmp.discover.IDiscoveryCallback");
                    _data.writeInt(subscribeId);
                    if (this.mRemote.transact(2, _data, null, IBinder.FLAG_ONEWAY) || IDiscoveryCallback.Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        IDiscoveryCallback.Stub.getDefaultImpl().onSubscribeSuccess(subscribeId);
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void onSubscribeFail(int subscribeId, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.hwddmp.discover.IDiscoveryCallback");
                    // The id is written before the reason, the order onTransact reads them back.
                    _data.writeInt(subscribeId);
                    _data.writeString(reason);
                    if (this.mRemote.transact(3, _data, null, IBinder.FLAG_ONEWAY) || IDiscoveryCallback.Stub.getDefaultImpl() == null) {
                        return;
                    } else {
                        IDiscoveryCallback.Stub.getDefaultImpl().onSubscribeFail(subscribeId, reason);
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Ignores every callback and has no binder behind it, so asBinder returns null.
     */
    public static class Default implements IDiscoveryCallback {

        @Override
        public void onSubscribeSuccess(int subscribeId) throws RemoteException {

        }

        @Override
        public void onSubscribeFail(int subscribeId, String reason) throws RemoteException {

        }

        @Override
        public void onDeviceFound(DeviceInfo deviceInfo) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
