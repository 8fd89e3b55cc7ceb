/*
 * Unpacks incoming Binder calls for the client callback. For each known code, onTransact checks
 * the interface token, reads that code's arguments in order and replies with an empty no-exception
 * header. Codes 1 to 6 carry small fixed layouts of bytes, ints, a string or one optional
 * BluetoothGattID. The descriptor query returns the descriptor string, and any other code is
 * passed to Binder.
 */
package com.elberen.bt.le.api;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.elberen.bt.service.gatt.BluetoothGattID;

public abstract class IBleClientCallback$Stub extends Binder implements IBleClientCallback {
    
    public IBleClientCallback$Stub() {
        super();
        // Registers under the descriptor so a same-process lookup by that descriptor returns this
        // object.
        attachInterface(this, "com.elberen.bt.le.api.IBleClientCallback");
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            
            // Answers with the descriptor only, skipping the token check and the exception header.
            case 0x5f4e5446: {
                reply.writeString("com.elberen.bt.le.api.IBleClientCallback");
                return true;
            }
            
            case 1: {
                data.enforceInterface("com.elberen.bt.le.api.IBleClientCallback");
                // Code 1 reads two single bytes; code 2 reads one.
                data.readByte();
                data.readByte();
                reply.writeNoException();
                return true;
            }
            
            case 2: {
                data.enforceInterface("com.elberen.bt.le.api.IBleClientCallback");
                data.readByte();
                reply.writeNoException();
                return true;
            }
            
            case 3: {
                data.enforceInterface("com.elberen.bt.le.api.IBleClientCallback");
                // Codes 3 and 4 carry the same two kinds of field in opposite order: string then
                // int here, int then string in code 4.
                data.readString();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 4: {
                data.enforceInterface("com.elberen.bt.le.api.IBleClientCallback");
                data.readInt();
                data.readString();
                reply.writeNoException();
                return true;
            }
            
            case 5: {
                data.enforceInterface("com.elberen.bt.le.api.IBleClientCallback");
                data.readInt();
                // The int flag says whether a BluetoothGattID follows; zero leaves nothing more to
                // read for this call.
                if (data.readInt() != 0) {
                    BluetoothGattID.CREATOR.createFromParcel(data);
                }
                reply.writeNoException();
                return true;
            }
            
            case 6: {
                data.enforceInterface("com.elberen.bt.le.api.IBleClientCallback");
                data.readInt();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
        }
    }
}
