/*
 * Defines a binder call that returns an integer swipe state. A service extends Stub, whose
 * onTransact unpacks calls and runs getSwipeState. A client passes a received IBinder to
 * Stub.asInterface and gets either the local object or a Proxy that marshals the call. When
 * transact reports a call as unhandled, Proxy falls back to a process-wide default set once
 * through setDefaultImpl.
 */
package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CheckNFCSwipeAbility extends IInterface {
    String DESCRIPTOR = "com.huawei.nfc.sdk.service.CheckNFCSwipeAbility";

    int getSwipeState() throws RemoteException;

    public static abstract class Stub extends Binder implements CheckNFCSwipeAbility {
        public static final int TRANSACTION_getSwipeState = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // within the same process, so no Proxy is built.
            attachInterface(this, "com.huawei.nfc.sdk.service.CheckNFCSwipeAbility");
        }

        public static CheckNFCSwipeAbility asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.huawei.nfc.sdk.service.CheckNFCSwipeAbility");
                // An object registered under this descriptor that is not a CheckNFCSwipeAbility is
                // ignored, and the binder is wrapped in a Proxy instead.
                return iin != null && iin instanceof CheckNFCSwipeAbility ? (CheckNFCSwipeAbility) iin
                        : new Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // This code answers with the descriptor string and checks no interface token.
            case 1598968902:
                reply.writeString("com.huawei.nfc.sdk.service.CheckNFCSwipeAbility");
                return true;
            case 1:
                // Code 1 must match TRANSACTION_getSwipeState and the code Proxy passes to
                // transact. enforceInterface rejects a parcel whose token differs from the
                // descriptor.
                data.enforceInterface("com.huawei.nfc.sdk.service.CheckNFCSwipeAbility");
                int _result = this.getSwipeState();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements CheckNFCSwipeAbility {
            public static CheckNFCSwipeAbility sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.nfc.sdk.service.CheckNFCSwipeAbility";
            }

            public int getSwipeState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.huawei.nfc.sdk.service.CheckNFCSwipeAbility");
                    // A false return from transact means the call went unhandled. Only then, and
                    // only if a default is set, the result comes from the default instead of the
                    // reply.
                    if (!this.mRemote.transact(1, _data, _reply, 0)
                            && CheckNFCSwipeAbility.Stub.getDefaultImpl() != null) {
                        _result = CheckNFCSwipeAbility.Stub.getDefaultImpl().getSwipeState();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels are recycled on every path, including the early return through
                    // the default implementation.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }

        public static boolean setDefaultImpl(CheckNFCSwipeAbility impl) {
            // The default can be set once: a second call throws even for null, while a first call
            // with null leaves it unset and returns false.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static CheckNFCSwipeAbility getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    class Default implements CheckNFCSwipeAbility {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int getSwipeState() throws RemoteException {
            // Default answers 0 and has no binder, since asBinder returns null.
            return 0;
        }
    }
}
