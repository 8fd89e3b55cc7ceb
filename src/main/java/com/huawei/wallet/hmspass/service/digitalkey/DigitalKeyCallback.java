/*
 * Defines a two-method callback that delivers a digital key result or error across Android Binder,
 * in the shape of AIDL-generated code. Stub is the receiving side: a local implementation extends
 * it, and onTransact decodes each incoming call and invokes onResult or onError. Proxy is the
 * sending side: asInterface wraps a remote binder in it, and each call writes the descriptor
 * token, a presence flag and the parcelled argument, then transacts with the matching code. The
 * transaction codes, the flag-then-object layout and the descriptor must match between Proxy and
 * onTransact, because both ends parse the same Parcel.
 */
package com.huawei.wallet.hmspass.service.digitalkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DigitalKeyCallback extends IInterface {
    /**
     * Proxy writes this string as the interface token and onTransact checks it with
     * enforceInterface, so both sides must use exactly the same value.
     */
    String DESCRIPTOR = "com.huawei.wallet.hmspass.service.digitalkey.DigitalKeyCallback";

    void onError(DigitalKeyFrameworkException exception) throws RemoteException;

    void onResult(DigitalKeyResponse response) throws RemoteException;

    public static abstract class Stub extends Binder implements DigitalKeyCallback {
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process and implements the interface, the object itself is
         * returned and no Parcel round trip happens; otherwise it is wrapped in a Proxy. A null
         * binder gives null.
         */
        public static DigitalKeyCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (iIn == null || !(iIn instanceof DigitalKeyCallback)) {
                return new Proxy(obj);
            }
            return (DigitalKeyCallback) iIn;
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements DigitalKeyCallback {
            /**
             * Fallback shared by all proxies, used only when transact returns false;
             * setDefaultImpl allows it to be set once.
             */
            public static DigitalKeyCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.huawei.wallet.hmspass.service.digitalkey.DigitalKeyCallback
            public void onResult(DigitalKeyResponse response) throws RemoteException {
                Parcel digitalKeyRespnse = Parcel.obtain();
                Parcel responseData = Parcel.obtain();
                try {
                    digitalKeyRespnse.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The int tells onTransact whether an object follows: 1 means a parcelled
                    // DigitalKeyResponse comes next, and 0 means the receiver gets null.
                    if (response != null) {
                        digitalKeyRespnse.writeInt(1);
                        response.writeToParcel(digitalKeyRespnse, 0);
                    } else {
                        digitalKeyRespnse.writeInt(0);
                    }
                    // If transact succeeds, or if no fallback is set, readException rethrows any
                    // exception the remote side wrote into the reply. Only when transact returns
                    // false and a default implementation exists is the call handed to that
                    // fallback instead.
                    if (this.mRemote.transact(1, digitalKeyRespnse, responseData, 0) || Stub.getDefaultImpl() == null) {
                        responseData.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onResult(response);
                } finally {
                    responseData.recycle();
                    digitalKeyRespnse.recycle();
                }
            }

            @Override // com.huawei.wallet.hmspass.service.digitalkey.DigitalKeyCallback
            public void onError(DigitalKeyFrameworkException exception) throws RemoteException {
                Parcel keyException = Parcel.obtain();
                Parcel responseData = Parcel.obtain();
                try {
                    keyException.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (exception != null) {
                        keyException.writeInt(1);
                        exception.writeToParcel(keyException, 0);
                    } else {
                        keyException.writeInt(0);
                    }
                    // Same dispatch as onResult, but with code 2, which onTransact routes to
                    // onError.
                    if (this.mRemote.transact(2, keyException, responseData, 0) || Stub.getDefaultImpl() == null) {
                        responseData.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onError(exception);
                } finally {
                    responseData.recycle();
                    keyException.recycle();
                }
            }
        }

        /**
         * Once a default is set, any further call throws, even with null. Before that, null
         * returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(DigitalKeyCallback callback) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (callback == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = callback;
                return true;
            }
        }

        public static DigitalKeyCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This code asks for the interface name: the reply carries the descriptor and no
            // request data is read.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the presence flag that Proxy wrote and rebuilds the response only when the
                // flag is non-zero, then writes the no-exception marker that the caller's
                // readException consumes.
                onResult(data.readInt() != 0 ? DigitalKeyResponse.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                // Codes other than 1 and 2 are left to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(DESCRIPTOR);
                onError(data.readInt() != 0 ? DigitalKeyFrameworkException.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
        }
    }

    /**
     * Both callbacks do nothing and asBinder returns null, so this type fills a place where a
     * DigitalKeyCallback is required but no work is wanted.
     */
    public class Default implements DigitalKeyCallback {
        @Override // com.huawei.wallet.hmspass.service.digitalkey.DigitalKeyCallback
        public void onResult(DigitalKeyResponse response) throws RemoteException {
        }

        @Override // com.huawei.wallet.hmspass.service.digitalkey.DigitalKeyCallback
        public void onError(DigitalKeyFrameworkException exception) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
