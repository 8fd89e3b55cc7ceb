/*
 * Decodes the fourteen calls of the service callback from Binder parcels. Each code checks the
 * interface token, reads its arguments in order and replies with an empty no-exception header.
 * Codes 1 to 11 all begin with one byte, followed by nothing, an int, or an optional
 * BluetoothGattID with or without a trailing int. Codes 12 to 14 begin with a string followed by
 * runs of ints, and code 13 ends with a byte array. Apart from the descriptor query, other codes
 * go to Binder.
 */
package com.elberen.bt.le.api;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.elberen.bt.service.gatt.BluetoothGattID;

public abstract class IBleServiceCallback$Stub extends Binder implements IBleServiceCallback {
    
    public IBleServiceCallback$Stub() {
        super();
        // Registers under the descriptor so a same-process lookup returns this object instead of a
        // proxy.
        attachInterface(this, "com.elberen.bt.le.api.IBleServiceCallback");
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            
            // Answers with the descriptor alone; no token check or exception header is written.
            case 0x5f4e5446: {
                reply.writeString("com.elberen.bt.le.api.IBleServiceCallback");
                return true;
            }
            
            case 1: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                // Each of codes 1 to 11 reads its leading byte first, and the reads after it must
                // keep the written order or later fields are misread.
                data.readByte();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 2: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readByte();
                // A non-zero flag means an id follows and is unparcelled; zero means the id was
                // null and the flag is all that was written.
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 3: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readByte();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 4: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readByte();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                // Codes 4 and 5 read this int after the optional id, so where it sits in the
                // parcel depends on whether the id was present.
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 5: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readByte();
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 6: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                // Codes 6, 7 and 8 carry only the leading byte.
                data.readByte();
                reply.writeNoException();
                return true;
            }
            
            case 7: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readByte();
                reply.writeNoException();
                return true;
            }
            
            case 8: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readByte();
                reply.writeNoException();
                return true;
            }
            
            case 9: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readByte();
                // Codes 9, 10 and 11 share the layout of codes 1 and 3: one byte then one int.
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 10: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readByte();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 11: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readByte();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 12: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                // Codes 12 to 14 start with a string. Code 12 then reads five ints, code 13 reads
                // seven ints and a byte array, and code 14 reads three ints.
                data.readString();
                data.readInt();
                data.readInt();
                data.readInt();
                data.readInt();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 13: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readString();
                data.readInt();
                data.readInt();
                data.readInt();
                data.readInt();
                data.readInt();
                data.readInt();
                data.readInt();
                // createByteArray reads a length and then that many bytes, so it is the final read
                // for code 13.
                data.createByteArray();
                reply.writeNoException();
                return true;
            }
            
            case 14: {
                data.enforceInterface("com.elberen.bt.le.api.IBleServiceCallback");
                data.readString();
                data.readInt();
                data.readInt();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
        }
    }
}
