/*
 * Server-side Binder dispatcher for phone-book calls. For codes 2, 3 and 4, onTransact checks the
 * token and reads the arguments in the order the caller wrote them. It then calls updateAdnRecord,
 * deleteAdnRecord or getAdnRecordsSize with no arguments and writes the no-exception header, then
 * the result.
 */
package com.android.internal.telephony.msim;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IIccPhoneBookMSim$Stub extends Binder implements IIccPhoneBookMSim {

    public IIccPhoneBookMSim$Stub() {
        attachInterface(this, "com.android.internal.telephony.msim.IIccPhoneBookMSim");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 2:
                data.enforceInterface("com.android.internal.telephony.msim.IIccPhoneBookMSim");
                // Reads must match the caller's write order exactly: one int, five strings, then
                // one int. Dropping one read would misalign every later read. The values are not
                // passed to updateAdnRecord.
                data.readInt();
                data.readString();
                data.readString();
                data.readString();
                data.readString();
                data.readString();
                data.readInt();
                boolean updateAdnResult = updateAdnRecord();
                reply.writeNoException();
                // A boolean travels as an int, 1 for true and 0 for false. The header comes first
                // because the caller checks it before reading the value.
                reply.writeInt(updateAdnResult ? 1 : 0);
                break;
            case 3:
                data.enforceInterface("com.android.internal.telephony.msim.IIccPhoneBookMSim");
                data.readInt();
                data.readString();
                data.readString();
                data.readInt();
                data.readString();
                data.readInt();
                boolean deleteAdnResult = deleteAdnRecord();
                reply.writeNoException();
                reply.writeInt(deleteAdnResult ? 1 : 0);
                break;
            case 4:
                data.enforceInterface("com.android.internal.telephony.msim.IIccPhoneBookMSim");
                data.readInt();
                data.readInt();
                // Code 4 reads two ints. writeIntArray puts the length before the elements, and a
                // null array reaches the caller as null.
                int[] recordsSize = getAdnRecordsSize();
                reply.writeNoException();
                reply.writeIntArray(recordsSize);
                break;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.android.internal.telephony.msim.IIccPhoneBookMSim");
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }

}
