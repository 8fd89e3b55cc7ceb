/*
 * Binder contract for sending a request string to a service together with a result callback and a
 * progress callback, and getting an int back synchronously. Proxy.request flattens the callbacks
 * into their binders. Stub.onTransact turns those binders back into IUPCallback and
 * IUPProgressCallback objects through their own asInterface, so the implementation can later call
 * onResult, onError or onProgress across processes. Stub dispatch, Proxy marshalling and the
 * default-implementation fallback follow the same pattern as the callback interfaces.
 */
package com.unionpay.mobilekeyservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUPMobileSpecificService extends IInterface {
    String DESCRIPTOR = "com.unionpay.mobilekeyservice.IUPMobileSpecificService";

    int request(String requestData, IUPCallback callback, IUPProgressCallback progressCallback) throws RemoteException;

    abstract class Stub extends Binder implements IUPMobileSpecificService {
        /**
         * The only transaction code; Proxy.request sends it and onTransact matches it.
         */
        static final int TRANSACTION_request = 1;

        public Stub() {
            attachInterface(this, "com.unionpay.mobilekeyservice.IUPMobileSpecificService");
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and a new Proxy otherwise.
         */
        public static IUPMobileSpecificService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.unionpay.mobilekeyservice.IUPMobileSpecificService");
            if ((localInterface != null) && ((localInterface instanceof IUPMobileSpecificService))) {
                return (IUPMobileSpecificService) localInterface;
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
                    reply.writeString("com.unionpay.mobilekeyservice.IUPMobileSpecificService");
                    return true;
                // This case falls out of the switch into the request handling below.
                case TRANSACTION_request:
            }
            data.enforceInterface("com.unionpay.mobilekeyservice.IUPMobileSpecificService");
            // Reads must follow Proxy's write order: request string, then the result-callback
            // binder, then the progress-callback binder.
            String requestData = data.readString();
            // A null binder, written when the caller passed no callback, yields null here, so the
            // implementation can receive null callbacks.
            IUPCallback callback = IUPCallback.Stub.asInterface(data.readStrongBinder());
            IUPProgressCallback progressCallback = IUPProgressCallback.Stub.asInterface(data.readStrongBinder());
            int result = request(requestData, callback, progressCallback);
            // Exception status is written before the int, and Proxy reads them in the same order:
            // readException, then readInt.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        public static class Proxy implements IUPMobileSpecificService {
            private IBinder mRemote;
            public static IUPMobileSpecificService sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.unionpay.mobilekeyservice.IUPMobileSpecificService";
            }

            public int request(String requestData, IUPCallback callback, IUPProgressCallback progressCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.unionpay.mobilekeyservice.IUPMobileSpecificService");
                    data.writeString(requestData);
                    // Callbacks travel as binder references, so the remote side calls back into
                    // this process's objects. A missing callback is written as a null binder so
                    // the slot count stays fixed.
                    IBinder callbackBinder = callback != null ? callback.asBinder() : null;
                    data.writeStrongBinder(callbackBinder);
                    IBinder progressBinder = progressCallback != null ? progressCallback.asBinder() : null;
                    data.writeStrongBinder(progressBinder);
                    boolean mRemoteTransact = this.mRemote.transact(Stub.TRANSACTION_request, data, reply, 0);
                    // When the remote side does not handle the call and a default is set, the
                    // default's int is returned and the reply is not read.
                    if ((!mRemoteTransact) && (IUPMobileSpecificService.Stub.getDefaultImpl() != null)) {
                        int defaultResult = IUPMobileSpecificService.Stub.getDefaultImpl().request(requestData, callback,
                                progressCallback);
                        return defaultResult;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Can succeed once per process: a second call while a default is set throws, and null
         * returns false.
         */
        public static boolean setDefaultImpl(IUPMobileSpecificService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IUPMobileSpecificService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Inert implementation whose request does nothing and returns 0.
     */
    class Default implements IUPMobileSpecificService {
        public IBinder asBinder() {
            return null;
        }

        public int request(String requestData, IUPCallback iupCallback, IUPProgressCallback iupProgressCallback) throws RemoteException {
            return 0;
        }
    }
}
