package com.huawei.wallet.passcommon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback: a connection event of a BLE device, with its reason.
 */
public interface BleDeviceConnectionListener extends IInterface {
    String DESCRIPTOR = "com.huawei.wallet.passcommon.BleDeviceConnectionListener";

    void onEvent(String macAddress, int event, int reason) throws RemoteException;

    abstract class Stub extends Binder implements BleDeviceConnectionListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BleDeviceConnectionListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof BleDeviceConnectionListener ? (BleDeviceConnectionListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            onEvent(data.readString(), data.readInt(), data.readInt());
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements BleDeviceConnectionListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEvent(String macAddress, int event, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(macAddress);
                    data.writeInt(event);
                    data.writeInt(reason);
                    remote.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
