package com.huawei.wallet.passcommon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wallet.ble.service.BleProcedureStatus;

/**
 * Binder callback of a BLE device client: command results, procedure status, device data to
 * verify and replies that release a waiting command.
 */
public interface DeviceListener extends IInterface {
    String DESCRIPTOR = "com.huawei.wallet.passcommon.DeviceListener";

    void onResult(String deviceAddress, String packageName, int successCode) throws RemoteException;

    void onProcedureStatus(String macAddress, String packageName, BleProcedureStatus status) throws RemoteException;

    boolean onDataResponse(String commandData, String packageName, String macAddress) throws RemoteException;

    boolean releaseLockAfterGetValue(String macAddress, String responseData) throws RemoteException;

    abstract class Stub extends Binder implements DeviceListener {
        static final int RESULT = FIRST_CALL_TRANSACTION;
        static final int STATUS = FIRST_CALL_TRANSACTION + 1;
        static final int DATA = FIRST_CALL_TRANSACTION + 2;
        static final int RELEASE = FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof DeviceListener ? (DeviceListener) local : new Proxy(binder);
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
            if (code < RESULT || code > RELEASE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            boolean result = false;
            if (code == RESULT) {
                onResult(data.readString(), data.readString(), data.readInt());
            } else if (code == STATUS) {
                String mac = data.readString();
                String packageName = data.readString();
                onProcedureStatus(mac, packageName,
                        data.readInt() != 0 ? BleProcedureStatus.CREATOR.createFromParcel(data) : null);
            } else if (code == DATA) {
                result = onDataResponse(data.readString(), data.readString(), data.readString());
            } else {
                result = releaseLockAfterGetValue(data.readString(), data.readString());
            }
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        private static class Proxy implements DeviceListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private boolean call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static Parcel start(String... values) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                for (String value : values) {
                    data.writeString(value);
                }
                return data;
            }

            @Override
            public void onResult(String deviceAddress, String packageName, int successCode) throws RemoteException {
                Parcel data = start(deviceAddress, packageName);
                data.writeInt(successCode);
                call(RESULT, data);
            }

            @Override
            public void onProcedureStatus(String macAddress, String packageName, BleProcedureStatus status)
                    throws RemoteException {
                Parcel data = start(macAddress, packageName);
                data.writeInt(status != null ? 1 : 0);
                if (status != null) {
                    status.writeToParcel(data, 0);
                }
                call(STATUS, data);
            }

            @Override
            public boolean onDataResponse(String commandData, String packageName, String macAddress)
                    throws RemoteException {
                return call(DATA, start(commandData, packageName, macAddress));
            }

            @Override
            public boolean releaseLockAfterGetValue(String macAddress, String responseData) throws RemoteException {
                return call(RELEASE, start(macAddress, responseData));
            }
        }
    }
}
