package com.huawei.wallet.ble.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface of the wallet's BLE car key service. Transaction codes 1 to 18 follow the
 * order of the methods below; they are the wire contract with the calling apps.
 */
public interface IBleWalletService extends IInterface {
    String DESCRIPTOR = "com.huawei.wallet.ble.service.IBleWalletService";

    PassResponse getPass(String passType) throws RemoteException;

    PassResponse queryPass(String passType, String queryType) throws RemoteException;

    BleStateResponse getBleState(String macAddress) throws RemoteException;

    Response connect(String macAddressOrPassType) throws RemoteException;

    Response disconnect(String macAddressOrPassType) throws RemoteException;

    CommandResponse readCommand(String macAddress) throws RemoteException;

    void notifyEvent(String packageName, String macAddress, String commandData, boolean isEncrypt)
        throws RemoteException;

    CommandResponse transmit(String packageName, String macAddress, String commandData, boolean isEncrypt)
        throws RemoteException;

    Response calibrate(BleCalibrationData bleCalibrateData) throws RemoteException;

    Response releaseSession(String deviceIdOrPackageName) throws RemoteException;

    Response updateConfig(String packageName, String configData) throws RemoteException;

    Response executeCommand(CommandInfo command) throws RemoteException;

    Response registerListener(String pkgName, IBleWalletListener listener) throws RemoteException;

    Response queryCard(String pkgName) throws RemoteException;

    DeviceVersionResponse getDeviceVersion() throws RemoteException;

    BleProcedureStatus getProcedureStatus(String macAddress, String procedureName) throws RemoteException;

    BleWearModelResponse getWearModel() throws RemoteException;

    Response cancelOperation(String passType) throws RemoteException;

    /**
     * Server side: an implementation extends Stub. Arguments travel in declaration order; a
     * Parcelable as a presence int then its fields, a boolean as an int.
     */
    abstract class Stub extends Binder implements IBleWalletService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBleWalletService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IBleWalletService ? (IBleWalletService) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static <T> T read(Parcel data, Parcelable.Creator<T> creator) {
            return data.readInt() != 0 ? creator.createFromParcel(data) : null;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < 1 || code > 18) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Parcelable result = null;
            switch (code) {
                case 1: result = getPass(data.readString()); break;
                case 2: result = queryPass(data.readString(), data.readString()); break;
                case 3: result = getBleState(data.readString()); break;
                case 4: result = connect(data.readString()); break;
                case 5: result = disconnect(data.readString()); break;
                case 6: result = readCommand(data.readString()); break;
                case 7:
                    notifyEvent(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 8:
                    result = transmit(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
                    break;
                case 9: result = calibrate(read(data, BleCalibrationData.CREATOR)); break;
                case 10: result = releaseSession(data.readString()); break;
                case 11: result = updateConfig(data.readString(), data.readString()); break;
                case 12: result = executeCommand(read(data, CommandInfo.CREATOR)); break;
                case 13:
                    result = registerListener(data.readString(),
                        IBleWalletListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 14: result = queryCard(data.readString()); break;
                case 15: result = getDeviceVersion(); break;
                case 16: result = getProcedureStatus(data.readString(), data.readString()); break;
                case 17: result = getWearModel(); break;
                default: result = cancelOperation(data.readString()); break;
            }
            reply.writeNoException();
            if (result == null) {
                reply.writeInt(0);
            } else {
                reply.writeInt(1);
                result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
            return true;
        }

        /**
         * Client side: marshals each call to the remote Stub.
         */
        private static class Proxy implements IBleWalletService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private <T> T call(int code, Parcelable.Creator<T> creator, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Boolean) {
                            data.writeInt((Boolean) arg ? 1 : 0);
                        } else if (arg instanceof Parcelable) {
                            data.writeInt(1);
                            ((Parcelable) arg).writeToParcel(data, 0);
                        } else if (arg instanceof IInterface) {
                            data.writeStrongBinder(((IInterface) arg).asBinder());
                        } else if (arg instanceof Integer) {
                            data.writeInt((Integer) arg);
                        } else if (arg instanceof IBinder[]) {
                            data.writeStrongBinder(((IBinder[]) arg)[0]);
                        } else {
                            data.writeString((String) arg);
                        }
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return creator == null ? null : read(reply, creator);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PassResponse getPass(String passType) throws RemoteException {
                return call(1, PassResponse.CREATOR, passType);
            }

            @Override
            public PassResponse queryPass(String passType, String queryType) throws RemoteException {
                return call(2, PassResponse.CREATOR, passType, queryType);
            }

            @Override
            public BleStateResponse getBleState(String macAddress) throws RemoteException {
                return call(3, BleStateResponse.CREATOR, macAddress);
            }

            @Override
            public Response connect(String macAddressOrPassType) throws RemoteException {
                return call(4, Response.CREATOR, macAddressOrPassType);
            }

            @Override
            public Response disconnect(String macAddressOrPassType) throws RemoteException {
                return call(5, Response.CREATOR, macAddressOrPassType);
            }

            @Override
            public CommandResponse readCommand(String macAddress) throws RemoteException {
                return call(6, CommandResponse.CREATOR, macAddress);
            }

            @Override
            public void notifyEvent(String packageName, String macAddress, String commandData, boolean isEncrypt)
                throws RemoteException {
                call(7, null, packageName, macAddress, commandData, isEncrypt);
            }

            @Override
            public CommandResponse transmit(String packageName, String macAddress, String commandData,
                boolean isEncrypt) throws RemoteException {
                return call(8, CommandResponse.CREATOR, packageName, macAddress, commandData, isEncrypt);
            }

            @Override
            public Response calibrate(BleCalibrationData bleCalibrateData) throws RemoteException {
                return call(9, Response.CREATOR, bleCalibrateData != null ? bleCalibrateData : (Object) 0);
            }

            @Override
            public Response releaseSession(String deviceIdOrPackageName) throws RemoteException {
                return call(10, Response.CREATOR, deviceIdOrPackageName);
            }

            @Override
            public Response updateConfig(String packageName, String configData) throws RemoteException {
                return call(11, Response.CREATOR, packageName, configData);
            }

            @Override
            public Response executeCommand(CommandInfo command) throws RemoteException {
                return call(12, Response.CREATOR, command != null ? command : (Object) 0);
            }

            @Override
            public Response registerListener(String pkgName, IBleWalletListener listener) throws RemoteException {
                return call(13, Response.CREATOR, pkgName, new IBinder[] {listener == null ? null : listener.asBinder()});
            }

            @Override
            public Response queryCard(String pkgName) throws RemoteException {
                return call(14, Response.CREATOR, pkgName);
            }

            @Override
            public DeviceVersionResponse getDeviceVersion() throws RemoteException {
                return call(15, DeviceVersionResponse.CREATOR);
            }

            @Override
            public BleProcedureStatus getProcedureStatus(String macAddress, String procedureName)
                throws RemoteException {
                return call(16, BleProcedureStatus.CREATOR, macAddress, procedureName);
            }

            @Override
            public BleWearModelResponse getWearModel() throws RemoteException {
                return call(17, BleWearModelResponse.CREATOR);
            }

            @Override
            public Response cancelOperation(String passType) throws RemoteException {
                return call(18, Response.CREATOR, passType);
            }
        }
    }
}
