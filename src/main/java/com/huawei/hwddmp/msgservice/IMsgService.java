/*
 * Binder plumbing for a remote send that takes two strings and an optional callback and returns an
 * int. Proxy.sendMessage writes the token, both strings and the callback's binder, then transacts
 * with code 1. Stub.onTransact reads them in the same order, turns the binder back into an
 * IMsgCallBack with IMsgCallBack.Stub.asInterface, calls the concrete sendMessage, and writes its
 * int after the no-exception header. The callback binder lets the serving side call back into the
 * sender through IMsgCallBack.
 */
package com.huawei.hwddmp.msgservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMsgService extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.msgservice.IMsgService";

    int sendMessage(String str, String str2, IMsgCallBack iMsgCallBack) throws RemoteException;

    /**
     * Accepts every message without sending it, returns 0, and has no binder.
     */
    class Default implements IMsgService {
        @Override // com.huawei.hwddmp.msgservice.IMsgService
        public int sendMessage(String appId, String jsonMsgValue, IMsgCallBack msgCallBack) throws RemoteException {
            return 0;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IMsgService {
        public static final int TRANSACTION_sendMessage = 1;

        /**
         * Sets the fallback shared by every Proxy. null is refused with false, and any call after
         * a successful one throws.
         */
        public static boolean setDefaultImpl(IMsgService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IMsgService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public Stub() {
            attachInterface(this, IMsgService.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the in-process object when it implements IMsgService,
         * and otherwise a Proxy over the binder.
         */
        public static IMsgService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IMsgService.DESCRIPTOR);
            if (iin == null || !(iin instanceof IMsgService)) {
                return new Proxy(obj);
            }
            return (IMsgService) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_sendMessage) {
                data.enforceInterface(IMsgService.DESCRIPTOR);
                // Java evaluates arguments left to right, so the two strings and the binder are
                // read in the order Proxy.sendMessage writes them. A null callback binder comes
                // back as null from asInterface.
                int _result = sendMessage(data.readString(), data.readString(), IMsgCallBack.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                // Written after the no-exception header, so the Proxy's readException passes and
                // readInt then yields this value.
                reply.writeInt(_result);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(IMsgService.DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IMsgService {
            public static IMsgService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IMsgService.DESCRIPTOR;
            }

            @Override // com.huawei.hwddmp.msgservice.IMsgService
            public int sendMessage(String appId, String jsonMsgValue, IMsgCallBack msgCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IMsgService.DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(jsonMsgValue);
                    // A null callback is sent as a null binder; a non-null one is sent as its
                    // binder, whether that is a local Stub or a Proxy.
                    IBinder iBinder = null;
                    if (msgCallBack != null) {
                        iBinder = msgCallBack.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // If transact returns false and a default implementation is registered, that
                    // implementation handles the send locally with the original arguments.
                    // Otherwise any remote exception is rethrown before the int is read.
                    if (this.mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().sendMessage(appId, jsonMsgValue, msgCallBack);
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
