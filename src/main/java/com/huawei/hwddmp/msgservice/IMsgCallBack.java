/*
 * Binder plumbing for a one-method callback that delivers a single string to the listening side.
 * Stub.asInterface turns a received binder into either the local object or a Proxy.
 * Proxy.onMessage writes the interface token and the string and transacts with code 1 and flags 0,
 * so the sender waits for the reply. On the receiving side, Stub.onTransact checks the token,
 * reads the string and calls the concrete onMessage. A once-only process-wide default
 * implementation takes over when transact reports the code as unhandled.
 */
package com.huawei.hwddmp.msgservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMsgCallBack extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.msgservice.IMsgCallBack";

    void onMessage(String str) throws RemoteException;

    /**
     * Ignores every message and has no binder, so asBinder returns null.
     */
    class Default implements IMsgCallBack {
        @Override // com.huawei.hwddmp.msgservice.IMsgCallBack
        public void onMessage(String jsonMsgValue) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IMsgCallBack {
        public static final int TRANSACTION_onMessage = 1;

        /**
         * Sets the fallback shared by every Proxy. null is refused with false, and any call after
         * a successful one throws.
         */
        public static boolean setDefaultImpl(IMsgCallBack impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IMsgCallBack getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public Stub() {
            attachInterface(this, IMsgCallBack.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the in-process object when queryLocalInterface finds one
         * implementing this interface, and otherwise a new Proxy.
         */
        public static IMsgCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IMsgCallBack.DESCRIPTOR);
            if (iin == null || !(iin instanceof IMsgCallBack)) {
                return new Proxy(obj);
            }
            return (IMsgCallBack) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onMessage) {
                // Throws on a token that does not name this interface; only then is the string
                // read and handed to onMessage.
                data.enforceInterface(IMsgCallBack.DESCRIPTOR);
                onMessage(data.readString());
                // Written after onMessage returns, so the sender's readException only succeeds
                // once the handler has finished without throwing.
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(IMsgCallBack.DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IMsgCallBack {
            public static IMsgCallBack sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IMsgCallBack.DESCRIPTOR;
            }

            @Override // com.huawei.hwddmp.msgservice.IMsgCallBack
            public void onMessage(String jsonMsgValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IMsgCallBack.DESCRIPTOR);
                    _data.writeString(jsonMsgValue);
                    // A false result from transact with a registered default delivers the message
                    // to that default locally. Otherwise readException rethrows any exception
                    // reported by the receiver.
                    if (this.mRemote.transact(Stub.TRANSACTION_onMessage, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onMessage(jsonMsgValue);
                    }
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
