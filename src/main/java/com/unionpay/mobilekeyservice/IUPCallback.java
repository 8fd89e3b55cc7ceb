/*
 * Binder contract for a callback that reports either a result string or an error code with a
 * message. Stub is the receiving end: onTransact unpacks each parcel by its transaction code and
 * calls the implementer's onResult or onError. Proxy is the sending end: it packs the same
 * arguments under the interface token and calls transact on the remote binder, and falls back to a
 * process-wide default implementation when the transaction is not handled. asInterface returns the
 * local Stub or a new Proxy, and Default implements both methods as no-ops.
 */
package com.unionpay.mobilekeyservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUPCallback extends IInterface {
    /**
     * Interface token that Proxy writes and Stub checks; both sides must use this exact string or
     * enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.unionpay.mobilekeyservice.IUPCallback";

    void onResult(String result) throws RemoteException;

    void onError(String errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IUPCallback {
        /**
         * Codes must agree on both sides: Proxy sends 1 for onResult and 2 for onError, and
         * onTransact dispatches on the same values.
         */
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // callers in the same process call it directly without marshalling.
            attachInterface(this, "com.unionpay.mobilekeyservice.IUPCallback");
        }

        /**
         * Returns null for a null binder. Returns the object itself when the binder lives in this
         * process and implements the interface. Otherwise returns a new Proxy wrapping the binder.
         */
        public static IUPCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.unionpay.mobilekeyservice.IUPCallback");
            if ((localInterface != null) && ((localInterface instanceof IUPCallback))) {
                return (IUPCallback) localInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // INTERFACE_TRANSACTION is answered with the descriptor; unknown codes go to
                // Binder's default handling.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.unionpay.mobilekeyservice.IUPCallback");
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface("com.unionpay.mobilekeyservice.IUPCallback");
                    String result = data.readString();
                    onResult(result);
                    reply.writeNoException();
                    return true;
                // This last case falls out of the switch, so the code after the switch runs only
                // for TRANSACTION_onError.
                case TRANSACTION_onError:
            }
            data.enforceInterface("com.unionpay.mobilekeyservice.IUPCallback");
            // Arguments are read in the order Proxy.onError wrote them: error code first, then
            // message.
            String errorCode = data.readString();
            String errorMessage = data.readString();
            onError(errorCode, errorMessage);
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IUPCallback {
            private IBinder mRemote;
            /**
             * Public static field shared by every Proxy of this interface; setDefaultImpl assigns
             * it at most once.
             */
            public static IUPCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.unionpay.mobilekeyservice.IUPCallback";
            }

            public void onResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.unionpay.mobilekeyservice.IUPCallback");
                    data.writeString(result);
                    // Flags 0 make a synchronous call that waits for the reply parcel.
                    boolean mRemoteTransact = this.mRemote.transact(Stub.TRANSACTION_onResult, data, reply, 0);
                    // A false return means the remote side did not handle the code. If a default
                    // implementation is set, it handles the call locally and the reply is not
                    // read.
                    if ((!mRemoteTransact) && (IUPCallback.Stub.getDefaultImpl() != null)) {
                        IUPCallback.Stub.getDefaultImpl().onResult(result);
                        return;
                    }
                    // Rethrows in this process any exception that the remote side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Both pooled parcels are returned on every path, including the early return
                    // and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError(String errorCode, String errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.unionpay.mobilekeyservice.IUPCallback");
                    data.writeString(errorCode);
                    data.writeString(errorMessage);
                    boolean mRemoteTransact = this.mRemote.transact(Stub.TRANSACTION_onError, data, reply, 0);
                    if ((!mRemoteTransact) && (IUPCallback.Stub.getDefaultImpl() != null)) {
                        IUPCallback.Stub.getDefaultImpl().onError(errorCode, errorMessage);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Can succeed once per process. A second call while a default is set throws
         * IllegalStateException, and passing null leaves the default unset and returns false.
         */
        public static boolean setDefaultImpl(IUPCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IUPCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Inert implementation: asBinder returns null, so it has no Binder identity.
     */
    class Default implements IUPCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onResult(String result) throws RemoteException {

        }

        public void onError(String errorCode, String errorMessage) throws RemoteException {

        }
    }
}
