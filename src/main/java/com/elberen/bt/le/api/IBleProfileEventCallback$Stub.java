/*
 * Decodes the two calls of the profile event callback. After the token check, code 1 reads an int,
 * a string and an int, while code 2 reads two ints, and each answers with an empty no-exception
 * reply. The descriptor query returns the descriptor string, and any other code goes to Binder.
 */
package com.elberen.bt.le.api;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IBleProfileEventCallback$Stub extends Binder implements IBleProfileEventCallback {
    
    public IBleProfileEventCallback$Stub() {
        super();
        // Registers under the descriptor so a same-process lookup returns this object.
        attachInterface(this, "com.elberen.bt.le.api.IBleProfileEventCallback");
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            
            case 0x5f4e5446: {
                reply.writeString("com.elberen.bt.le.api.IBleProfileEventCallback");
                return true;
            }
            
            case 1: {
                data.enforceInterface("com.elberen.bt.le.api.IBleProfileEventCallback");
                // The field order int, string, int must match the order used when writing, or the
                // string read misaligns.
                data.readInt();
                data.readString();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
            case 2: {
                data.enforceInterface("com.elberen.bt.le.api.IBleProfileEventCallback");
                data.readInt();
                data.readInt();
                reply.writeNoException();
                return true;
            }
            
        }
    }
}
