/*
 * Binder plumbing for a single remote call that sends a string and an optional Bundle and receives
 * an optional Bundle. A client wraps a service binder with Stub.asInterface, and the returned
 * Proxy writes the arguments into a Parcel and transacts with code 1. In the serving process,
 * Stub.onTransact reads them back in the same order, invokes the concrete call, and writes the
 * result Bundle behind a presence flag. A process-wide default implementation, registered once
 * through setDefaultImpl, serves the call when transact reports the code as unhandled.
 */
package com.huawei.hwddmp.msgservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IMsgCall extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.msgservice.IMsgCall";

    Bundle call(String str, Bundle bundle) throws RemoteException;

    /**
     * Does nothing: call returns null and asBinder returns null, so it has no binder of its own.
     */
    class Default implements IMsgCall {
        @Override // com.huawei.hwddmp.msgservice.IMsgCall
        public Bundle call(String appId, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IMsgCall {
        /**
         * Must match on both sides, because Proxy.call sends this code and onTransact dispatches
         * on it.
         */
        public static final int TRANSACTION_call = 1;

        /**
         * Registers the fallback used by every Proxy of this interface. Passing null first returns
         * false and changes nothing, while any call after one succeeded throws, even with null.
         */
        public static boolean setDefaultImpl(IMsgCall impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IMsgCall getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Attaches this object under DESCRIPTOR, so queryLocalInterface in asInterface finds it
         * when the binder lives in this process.
         */
        public Stub() {
            attachInterface(this, IMsgCall.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it is local and implements
         * IMsgCall, and otherwise a Proxy that marshals calls across the binder.
         */
        public static IMsgCall asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IMsgCall.DESCRIPTOR);
            if (iin == null || !(iin instanceof IMsgCall)) {
                return new Proxy(obj);
            }
            return (IMsgCall) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle _arg1;
            if (code == TRANSACTION_call) {
                // Throws if the token written by writeInterfaceToken does not name this interface,
                // before any argument is read.
                data.enforceInterface(IMsgCall.DESCRIPTOR);
                String _arg0 = data.readString();
                // Reads in the order Proxy.call writes: the string, then a 1/0 flag, then the
                // Bundle only when the flag is nonzero.
                if (data.readInt() != 0) {
                    _arg1 = Bundle.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                Bundle _result = call(_arg0, _arg1);
                // Writes the no-exception header before the result so the caller's readException
                // succeeds, then either a 1 followed by the Bundle or a single 0 for null.
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(IMsgCall.DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IMsgCall {
            public static IMsgCall sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IMsgCall.DESCRIPTOR;
            }

            @Override // com.huawei.hwddmp.msgservice.IMsgCall
            public Bundle call(String appId, Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IMsgCall.DESCRIPTOR);
                    _data.writeString(appId);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // If transact returns false and a default implementation is registered, that
                    // implementation serves the call locally. Otherwise the reply is read, and
                    // readException rethrows an exception sent back by the serving side.
                    if (this.mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        Bundle bundle2 = _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
                        return bundle2;
                    }
                    return Stub.getDefaultImpl().call(appId, bundle);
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
