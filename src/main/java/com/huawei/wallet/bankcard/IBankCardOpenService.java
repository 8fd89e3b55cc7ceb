/*
 * Defines a Binder interface with one call, getOpenState, which returns an int, together with the
 * standard AIDL plumbing around it. The service side subclasses Stub, whose onTransact unpacks
 * transaction code 1, calls getOpenState and writes the result back. A client turns an IBinder
 * into this interface with asInterface. That returns the local object when it lives in the same
 * process, or otherwise wraps the binder in Proxy, which marshals the call. If the remote binder
 * does not handle the transaction, Proxy falls back to a process-wide default implementation
 * registered once through setDefaultImpl.
 */
package com.huawei.wallet.bankcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBankCardOpenService extends IInterface {
    String DESCRIPTOR = "com.huawei.wallet.bankcard.IBankCardOpenService";

    public int getOpenState() throws RemoteException;

    public static abstract class Stub extends Binder implements IBankCardOpenService {
        public static final int TRANSACTION_GET_OPEN_STATE = 1;

        public static class Proxy implements IBankCardOpenService {
            public static IBankCardOpenService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int getOpenState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side did not handle code 1. Only in
                    // that case, and only if a default was registered, does the call go to the
                    // default. Otherwise the reply is read, and readException rethrows any
                    // exception the service wrote.
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }
                    _result = Stub.getDefaultImpl().getOpenState();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBankCardOpenService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A null local interface, or one of another type, means the binder is not an
            // in-process implementation of this interface, so calls are routed through a
            // marshalling Proxy.
            if (iin == null || !(iin instanceof IBankCardOpenService)) {
                return new Proxy(obj);
            }
            return (IBankCardOpenService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query and is answered with
            // DESCRIPTOR. Code 1 must stay equal to TRANSACTION_GET_OPEN_STATE and to the code the
            // Proxy sends.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // Rejects a parcel whose interface token differs from DESCRIPTOR; this
                        // check pairs with writeInterfaceToken in Proxy.
                        data.enforceInterface(DESCRIPTOR);
                        int _result = getOpenState();
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        public static IBankCardOpenService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Allowed once per process. Once a default exists, any further call throws, even one
         * passing null. A null passed on the first call is ignored and the method returns false.
         */
        public static boolean setDefaultImpl(IBankCardOpenService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }
    }

    /**
     * An implementation with no binder whose getOpenState always reports 0.
     */
    public static class Default implements IBankCardOpenService {
        public IBinder asBinder() {
            return null;
        }

        public int getOpenState() throws RemoteException {
            return 0;
        }
    }
}
