/*
 * Receives incoming Binder transactions for the characteristic data callback and decodes each
 * call's arguments from the parcel. The constructor registers the descriptor. onTransact then
 * switches on the transaction code, checks the interface token, reads the arguments in the fixed
 * order they were written, and answers with an empty no-exception reply. Codes 1 to 13 mostly
 * share one layout: two leading ints, then two or three optional BluetoothGattID values, sometimes
 * followed by a byte array. Code 11 has its own layout. Apart from the descriptor query, every
 * other code goes to the Binder base class.
 */
package com.elberen.bt.le.api;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.elberen.bt.service.gatt.BluetoothGattID;

public abstract class IBleCharacteristicDataCallback$Stub extends Binder implements IBleCharacteristicDataCallback {
    
    public IBleCharacteristicDataCallback$Stub() {
        super();
        // Registers this object under the descriptor string, so a lookup by that descriptor in the
        // same process returns this object directly rather than a proxy.
        attachInterface(this, "com.elberen.bt.le.api.IBleCharacteristicDataCallback");
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The switch is keyed by transaction code. Each case must read exactly the fields written
        // for that code, in the same order, or every later read picks up the wrong bytes.
        switch(code) {
            default: {
                // Codes not matched below are handed to Binder's own handling, which also decides
                // the return value for them.
                return super.onTransact(code, data, reply, flags);
            }
            
            // For this code the stub replies with its descriptor string alone, without checking
            // the interface token or writing an exception header.
            case 0x5f4e5446: {
                reply.writeString("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                return true;
            }
            
            case 1: {
                // Throws if the caller's interface token is not this descriptor, before any
                // argument is read.
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                // Each optional object is preceded by an int flag. Non-zero means a
                // BluetoothGattID follows and is unparcelled; zero means the value was null and
                // nothing more is read for it. For example, a flag of 0 followed by a flag of 1
                // skips the first object and reads the second.
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                // The no-exception header tells the caller the call completed; no return value
                // follows it.
                reply.writeNoException();
                // Returning true marks the transaction as handled, so the base class never sees
                // it.
                return true;
            }
            
            case 2: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                // Codes 2, 4, 6 and 8 carry a third optional id, read after the first two with the
                // same flag rule.
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 3: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 4: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 5: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                // The byte array is read after both optional ids, so its position depends on which
                // ids were present.
                data.createByteArray();
                reply.writeNoException();
                return true;
            }
            
            case 6: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                // Code 6 combines three optional ids with a trailing byte array, the longest
                // layout in this switch.
                data.createByteArray();
                reply.writeNoException();
                return true;
            }
            
            case 7: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 8: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 9: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 10: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 11: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                // Code 11 differs from the others. Its second field is a string rather than an
                // int, and an extra int sits between the optional ids and the byte array.
                data.readString();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                data.readInt();
                data.createByteArray();
                reply.writeNoException();
                return true;
            }
            
            // Codes 12 and 13, like 3, 7, 9 and 10, use the same layout as code 1: two ints
            // followed by two optional ids.
            case 12: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 13: {
                data.enforceInterface("com.elberen.bt.le.api.IBleCharacteristicDataCallback");
                data.readInt();
                data.readInt();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
        }
    }
}
