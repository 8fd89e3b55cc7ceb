/*
 * Defines a Binder callback interface with three methods and both ends of it: Stub receives
 * transactions and calls getResult, onProcedureStatus or onStateChanged, and Proxy packs each call
 * into a Parcel for the remote IBinder. Both sides share the descriptor string, transaction codes
 * 1 to 3 and the argument order. Only getResult returns a value. The two notification methods
 * return nothing but still wait for the reply and its exception marker, since transact is called
 * with flags 0. Default is an empty implementation that can serve as the fallback set through
 * setDefaultImpl.
 */
package com.huawei.wallet.ble.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBleWalletListener extends IInterface {
    String DESCRIPTOR = "com.huawei.wallet.ble.service.IBleWalletListener";

    String getResult(String msgType, String payload) throws RemoteException;

    void onProcedureStatus(String result, BleProcedureStatus status) throws RemoteException;

    void onStateChanged(String address, int state) throws RemoteException;

    abstract class Stub extends Binder implements IBleWalletListener {
        public static final int TRANSACTION_GET_RESULT = 1;
        public static final int TRANSACTION_ON_PROCEDURE_STATUS = 2;
        public static final int TRANSACTION_ON_STATE_CHANGED = 3;

        public Stub() {
            attachInterface(this, "com.huawei.wallet.ble.service.IBleWalletListener");
        }

        /**
         * Returns null for a null binder, the local object when it was registered in this process
         * under the descriptor, and otherwise a new Proxy.
         */
        public static IBleWalletListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.wallet.ble.service.IBleWalletListener");
            if (iin == null || !(iin instanceof IBleWalletListener)) {
                return new Proxy(obj);
            }
            return (IBleWalletListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads arguments exactly as Proxy wrote them. For code 2 an int flag precedes the status:
         * 0 gives a null status, and any other value makes CREATOR read a BleProcedureStatus from
         * the rest of the parcel, so that layout must match BleProcedureStatus.writeToParcel. Code
         * 1598968902 returns only the descriptor; unknown codes go to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1598968902) {
                if (code == 1) {
                    data.enforceInterface("com.huawei.wallet.ble.service.IBleWalletListener");
                    String _result = getResult(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                } else if (code == 2) {
                    data.enforceInterface("com.huawei.wallet.ble.service.IBleWalletListener");
                    // Java evaluates arguments left to right, so the result string is read before
                    // the flag and status, matching the Proxy's write order.
                    onProcedureStatus(data.readString(), data.readInt() != 0 ? BleProcedureStatus.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                } else if (code != 3) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface("com.huawei.wallet.ble.service.IBleWalletListener");
                    onStateChanged(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
            } else {
                reply.writeString("com.huawei.wallet.ble.service.IBleWalletListener");
                return true;
            }
        }

        /**
         * sDefaultImpl is one static slot shared by all proxies of this interface; mRemote is the
         * binder every call goes through.
         */
        public static class Proxy implements IBleWalletListener {
            public static IBleWalletListener sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wallet.ble.service.IBleWalletListener";
            }

            @Override // com.huawei.wallet.ble.service.IBleWalletListener
            public String getResult(String msgType, String payload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.wallet.ble.service.IBleWalletListener");
                    _data.writeString(msgType);
                    _data.writeString(payload);
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().getResult(msgType, payload);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.ble.service.IBleWalletListener
            public void onProcedureStatus(String result, BleProcedureStatus status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.wallet.ble.service.IBleWalletListener");
                    _data.writeString(result);
                    if (status != null) {
                        _data.writeInt(1);
                        status.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // When transact returns false and a fallback is set, the fallback is called
                    // with the original arguments and the reply is not read; otherwise
                    // readException rethrows any remote exception.
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onProcedureStatus(result, status);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.ble.service.IBleWalletListener
            public void onStateChanged(String address, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.wallet.ble.service.IBleWalletListener");
                    _data.writeString(address);
                    _data.writeInt(state);
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onStateChanged(address, state);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Accepts a fallback at most once: a second call throws IllegalStateException whatever its
         * argument, and null on the first call returns false.
         */
        public static boolean setDefaultImpl(IBleWalletListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IBleWalletListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Its two void methods do nothing, and getResult and asBinder return null.
     */
    public static class Default implements IBleWalletListener {
        @Override // com.huawei.wallet.ble.service.IBleWalletListener
        public void onStateChanged(String address, int state) throws RemoteException {
        }

        @Override // com.huawei.wallet.ble.service.IBleWalletListener
        public String getResult(String msgType, String payload) throws RemoteException {
            return null;
        }

        @Override // com.huawei.wallet.ble.service.IBleWalletListener
        public void onProcedureStatus(String result, BleProcedureStatus status) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
