/*
 * Binder contract for reporting integer progress from a remote service back to the caller. Stub
 * receives transaction 1 and passes the unpacked int to onProgress. Proxy packs the int under the
 * interface token, sends it synchronously, and falls back to the process-wide default
 * implementation when the transaction is not handled. asInterface returns the local object or a
 * Proxy.
 */
package com.unionpay.mobilekeyservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUPProgressCallback extends IInterface {
    String DESCRIPTOR = "com.unionpay.mobilekeyservice.IUPProgressCallback";

    void onProgress(int progress) throws RemoteException;

    abstract class Stub extends Binder implements IUPProgressCallback {
        /**
         * Only one transaction code; it must match the value Proxy.onProgress sends.
         */
        static final int TRANSACTION_onProgress = 1;

        public Stub() {
            attachInterface(this, "com.unionpay.mobilekeyservice.IUPProgressCallback");
        }

        /**
         * Same lookup as the other interfaces: null stays null, an in-process object is returned
         * directly, anything else is wrapped in a Proxy.
         */
        public static IUPProgressCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.unionpay.mobilekeyservice.IUPProgressCallback");
            if ((localInterface != null) && ((localInterface instanceof IUPProgressCallback))) {
                return (IUPProgressCallback) localInterface;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.unionpay.mobilekeyservice.IUPProgressCallback");
                    return true;
                // This case falls out of the switch into the progress handling below.
                case TRANSACTION_onProgress:
            }
            data.enforceInterface("com.unionpay.mobilekeyservice.IUPProgressCallback");
            // Reads the single int in the same position Proxy.onProgress wrote it, right after the
            // interface token.
            int progress = data.readInt();
            onProgress(progress);
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IUPProgressCallback {
            private IBinder mRemote;
            public static IUPProgressCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.unionpay.mobilekeyservice.IUPProgressCallback";
            }

            public void onProgress(int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.unionpay.mobilekeyservice.IUPProgressCallback");
                    data.writeInt(progress);
                    // Synchronous call; the caller blocks until the receiver's onProgress returns.
                    boolean mRemoteTransact = this.mRemote.transact(Stub.TRANSACTION_onProgress, data, reply, 0);
                    // If the remote side reports the code as unhandled and a default is set, the
                    // default receives the progress value locally.
                    if ((!mRemoteTransact) && (IUPProgressCallback.Stub.getDefaultImpl() != null)) {
                        IUPProgressCallback.Stub.getDefaultImpl().onProgress(progress);
                        return;
                    }
                    // Surfaces here any exception the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    // The pooled parcels are recycled on every path.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Succeeds at most once per process: a second call throws IllegalStateException, and null
         * is refused with false.
         */
        public static boolean setDefaultImpl(IUPProgressCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IUPProgressCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Inert implementation with a null binder and a no-op onProgress.
     */
    class Default implements IUPProgressCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onProgress(int progress) throws RemoteException {

        }
    }
}
