// Stand-in for com.elterix.access.ISeService (the partner's secure-element access binder
// interface): the service that lists the phone's secure-element devices.
package com.elterix.access;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISeService extends IInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    String getVersion() throws RemoteException;

    ISeDevice getDevice(String name) throws RemoteException;

    String[] getDevices() throws RemoteException;

    abstract class Stub extends Binder implements ISeService {
        private static final String DESCRIPTOR = "com.elterix.access.ISeService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    break;
                case 1:
                    String version = getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    break;
                case 2:
                    ISeDevice device = getDevice(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(device == null ? null : device.asBinder());
                    break;
                default:
                    String[] devices = getDevices();
                    reply.writeNoException();
                    reply.writeStringArray(devices);
                    break;
            }
            return true;
        }
    }
}
