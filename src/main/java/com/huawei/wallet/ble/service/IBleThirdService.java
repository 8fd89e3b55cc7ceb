/*
 * Defines a three-method Binder interface and both ends of it: Stub receives transactions and
 * dispatches them to sendCommand, readState or sendPayload, while Proxy turns each call into a
 * Parcel sent through the remote IBinder. Both ends agree on the descriptor string, on transaction
 * codes 1, 2 and 3, and on argument order: a string then a byte array for the two send calls, a
 * single string for readState. Each call returns a string read from the reply, and Default returns
 * null everywhere.
 */
package com.huawei.wallet.ble.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBleThirdService extends IInterface {
    String DESCRIPTOR = "com.huawei.wallet.ble.service.IBleThirdService";

    String readState(String name) throws RemoteException;

    String sendCommand(String address, byte[] data) throws RemoteException;

    String sendPayload(String address, byte[] payload) throws RemoteException;

    /**
     * Subclasses implement the three methods; the constructor registers this object under the
     * descriptor so queryLocalInterface in the same process finds it.
     */
    abstract class Stub extends Binder implements IBleThirdService {
        public static final int TRANSACTION_READ_STATE = 2;
        public static final int TRANSACTION_SEND_COMMAND = 1;
        public static final int TRANSACTION_SEND_PAYLOAD = 3;

        public Stub() {
            attachInterface(this, "com.huawei.wallet.ble.service.IBleThirdService");
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process
         * and answers to the descriptor, and otherwise a Proxy that marshals every call across the
         * Binder.
         */
        public static IBleThirdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.wallet.ble.service.IBleThirdService");
            if (iin == null || !(iin instanceof IBleThirdService)) {
                return new Proxy(obj);
            }
            return (IBleThirdService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each known code first checks the interface token the Proxy wrote, and a mismatch makes
         * enforceInterface throw before any argument is read. It then reads arguments in the order
         * they were written, calls the method, and writes a no-exception marker followed by the
         * string result. Code 1598968902 is answered with the descriptor alone, and any other
         * unknown code is passed to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1598968902) {
                if (code == 1) {
                    data.enforceInterface("com.huawei.wallet.ble.service.IBleThirdService");
                    String _result = sendCommand(data.readString(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                } else if (code == 2) {
                    data.enforceInterface("com.huawei.wallet.ble.service.IBleThirdService");
                    String _result2 = readState(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                } else if (code != 3) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface("com.huawei.wallet.ble.service.IBleThirdService");
                    String _result3 = sendPayload(data.readString(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                }
            } else {
                reply.writeString("com.huawei.wallet.ble.service.IBleThirdService");
                return true;
            }
        }

        /**
         * Wraps a remote binder; sDefaultImpl is static, so one fallback is shared by every Proxy
         * of this interface in the process.
         */
        public static class Proxy implements IBleThirdService {
            public static IBleThirdService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wallet.ble.service.IBleThirdService";
            }

            /**
             * Writes the token, address and data, then transacts with code 1. If transact returns
             * false and a default implementation is set, the call is repeated on that
             * implementation. Otherwise readException rethrows any remote exception and the reply
             * string is returned. Both parcels are recycled in finally on every path.
             */
            public String sendCommand(String address, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.wallet.ble.service.IBleThirdService");
                    _data.writeString(address);
                    _data.writeByteArray(data);
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().sendCommand(address, data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same pattern as sendCommand, with code 2 and a single name argument.
             */
            public String readState(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.wallet.ble.service.IBleThirdService");
                    _data.writeString(name);
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().readState(name);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same pattern with code 3, sharing the address-then-bytes layout of sendCommand.
             */
            public String sendPayload(String address, byte[] payload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.wallet.ble.service.IBleThirdService");
                    _data.writeString(address);
                    _data.writeByteArray(payload);
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().sendPayload(address, payload);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Allows one fallback per process: a second call throws IllegalStateException even when
         * its argument is null, and a first call with null returns false and leaves no fallback
         * set.
         */
        public static boolean setDefaultImpl(IBleThirdService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IBleThirdService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Returns null from every method including asBinder, so it carries no Binder of its own.
     */
    public static class Default implements IBleThirdService {
        @Override // com.huawei.wallet.ble.service.IBleThirdService
        public String sendCommand(String address, byte[] data) throws RemoteException {
            return null;
        }

        @Override // com.huawei.wallet.ble.service.IBleThirdService
        public String readState(String name) throws RemoteException {
            return null;
        }

        @Override // com.huawei.wallet.ble.service.IBleThirdService
        public String sendPayload(String address, byte[] payload) throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
