/*
 * Server-side binder base for the wallet service: a subclass supplies the IWalletService methods,
 * and onTransact turns each incoming transaction code into a call to one of them. asInterface is
 * the client entry point. It returns the same-process object directly when the binder is local and
 * wraps the binder in a WalletServiceProxy otherwise. Every handled call first checks the
 * interface descriptor and reads arguments in a fixed order. It then writes a no-exception marker,
 * the int result and, for array methods, the filled array, so the calling side must read in that
 * same order.
 */
package com.elterix.walletservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IWalletService$Stub extends Binder implements IWalletService {
    public IWalletService$Stub() {
        super();
        // Registers this object under the descriptor, which lets queryLocalInterface in
        // asInterface find it when caller and service share a process.
        this.attachInterface(this, "com.elterix.walletservice.IWalletService");
    }

    public static IWalletService asInterface(IBinder b) {
        // A null binder yields null rather than a proxy.
        if (b == null) {
            return null;
        }
        IInterface local = b.queryLocalInterface("com.elterix.walletservice.IWalletService");
        return local != null && local instanceof IWalletService ? (IWalletService) local : new WalletServiceProxy(b);
    }

    // a negative length received from the parcel means a null array
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1: {
                // enforceInterface throws SecurityException if the parcel was written for a
                // different descriptor, so mismatched callers never reach fetchList.
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                int _length1 = data.readInt();
                // The array is only sized here and never filled from the parcel; fetchList fills
                // it and the reply carries it back. A length of 5 gives five null slots, while -1
                // gives null.
                String[] _result1 = _length1 < 0 ? null : new String[_length1];
                int _result = this.fetchList(_result1);
                reply.writeNoException();
                reply.writeInt(_result);
                reply.writeStringArray(_result1);
                return true;
            }
            case 2:
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                // Codes 2, 4, 5, 6 and 8 pass strings in and return only the int, with no array in
                // the reply.
                int _result2 = this.removeItem(data.readString());
                reply.writeNoException();
                reply.writeInt(_result2);
                return true;
            case 3: {
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                int _length3 = data.readInt();
                String[] _result3 = _length3 < 0 ? null : new String[_length3];
                int _result4 = this.fetchStatusList(_result3);
                reply.writeNoException();
                reply.writeInt(_result4);
                reply.writeStringArray(_result3);
                return true;
            }
            case 4:
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                int _result5 = this.lockItem(data.readString());
                reply.writeNoException();
                reply.writeInt(_result5);
                return true;
            case 5:
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                int _result6 = this.unlockItem(data.readString());
                reply.writeNoException();
                reply.writeInt(_result6);
                return true;
            case 6:
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                int _result7 = this.updateRecord(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(_result7);
                return true;
            case 7: {
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                // Arguments are read in declaration order, with both strings before the array
                // length, matching the order the caller must have written them.
                String _result8 = data.readString();
                String _result9 = data.readString();
                int _length10 = data.readInt();
                String[] _result10 = _length10 < 0 ? null : new String[_length10];
                int _result11 = this.queryRecordDetail(_result8, _result9, _result10);
                reply.writeNoException();
                reply.writeInt(_result11);
                reply.writeStringArray(_result10);
                return true;
            }
            case 8:
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                int _result12 = this.deleteRecord(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(_result12);
                return true;
            case 9: {
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                String _result13 = data.readString();
                String _result14 = data.readString();
                int _length15 = data.readInt();
                String[] _result15 = _length15 < 0 ? null : new String[_length15];
                int _result16 = this.queryRecordStatus(_result13, _result14, _result15);
                reply.writeNoException();
                reply.writeInt(_result16);
                reply.writeStringArray(_result15);
                return true;
            }
            case 10: {
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                String _result17 = data.readString();
                // For getRecordsPaged, the two ints follow the string and precede the array
                // length.
                int _result18 = data.readInt();
                int _result19 = data.readInt();
                int _length20 = data.readInt();
                String[] _result20 = _length20 < 0 ? null : new String[_length20];
                int _result21 = this.getRecordsPaged(_result17, _result18, _result19, _result20);
                reply.writeNoException();
                reply.writeInt(_result21);
                reply.writeStringArray(_result20);
                return true;
            }
            case 11: {
                data.enforceInterface("com.elterix.walletservice.IWalletService");
                String _result22 = data.readString();
                int _length23 = data.readInt();
                String[] _result23 = _length23 < 0 ? null : new String[_length23];
                int _result24 = this.getRecords(_result22, _result23);
                reply.writeNoException();
                reply.writeInt(_result24);
                reply.writeStringArray(_result23);
                return true;
            }
            // INTERFACE_TRANSACTION is the platform's descriptor query; the reply is just the
            // descriptor string.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.elterix.walletservice.IWalletService");
                return true;
            default:
                // Unknown codes go to Binder, which handles the remaining system transactions and
                // otherwise returns false.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
