// Stand-in for com.elterix.access.ISeDevice (the partner's secure-element access binder
// interface): one secure-element device.
package com.elterix.access;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ISeDevice extends IInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    String getName() throws RemoteException;

    String getCplc() throws RemoteException;

    String issueCard(Map map) throws RemoteException;

    abstract class Stub extends Binder implements ISeDevice {
        private static final String DESCRIPTOR = "com.elterix.access.ISeDevice";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String result = null;
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case 1:
                    result = getName();
                    break;
                case 2:
                    result = getCplc();
                    break;
                default:
                    result = issueCard(data.readHashMap(getClass().getClassLoader()));
                    break;
            }
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }
    }
}
