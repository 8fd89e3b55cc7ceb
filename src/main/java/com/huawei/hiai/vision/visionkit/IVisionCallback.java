/*
 * Defines a Binder callback that carries detection results, info messages, errors and a request ID
 * between processes, in the standard AIDL stub and proxy form. A holder of an IBinder gets an
 * IVisionCallback from Stub.asInterface. In the same process this is the local object itself;
 * otherwise it is a Proxy that marshals each call into a Parcel and sends it with transact. On the
 * receiving side Stub.onTransact checks the interface token, unmarshals the argument and
 * dispatches to the abstract method a subclass implements. Proxy and Stub must agree on the
 * transaction codes, the descriptor and the presence-flag layout of each Parcel.
 */
package com.huawei.hiai.vision.visionkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.ErrorResult;
import com.huawei.hiai.vision.visionkit.internal.InfoResult;

public interface IVisionCallback extends IInterface {

    String getRequestID() throws RemoteException;

    void onDetectedError(ErrorResult errorResult) throws RemoteException;

    void onDetectedInfo(InfoResult infoResult) throws RemoteException;

    void onDetectedResult(AnnotateResult annotateResult) throws RemoteException;

    abstract class Stub extends Binder implements IVisionCallback {
        /**
         * Interface token written first into every request and checked by enforceInterface on
         * arrival; both sides must use the same string or the call fails.
         */
        private static final String DESCRIPTOR = "com.huawei.hiai.vision.visionkit.IVisionCallback";

        /**
         * Transaction codes shared by Proxy and onTransact, each selecting one method, so changing
         * a value on one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_getRequestID = 4;

        static final int TRANSACTION_onDetectedError = 3;

        static final int TRANSACTION_onDetectedInfo = 2;

        static final int TRANSACTION_onDetectedResult = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface can
            // hand it back directly to in-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public static IVisionCallback asInterface(IBinder obj) {
            // A null binder gives null. A local object that is an IVisionCallback is returned as
            // is. Anything else is wrapped in a Proxy that forwards calls across processes.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof IVisionCallback)) {
                return (IVisionCallback) iInterface;
            }
            return new Proxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each argument stays null unless the sender wrote a non-zero presence flag, so a null
            // passed to a Proxy method arrives here as null.
            ErrorResult errorResult = null;
            InfoResult infoResult = null;
            AnnotateResult annotateResult = null;
            if (code == TRANSACTION_onDetectedResult) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the presence flag that Proxy writes before the object: 0 means null, any
                // other value means a parcelled AnnotateResult follows.
                if (data.readInt() != 0) {
                    annotateResult = AnnotateResult.CREATOR.createFromParcel(data);
                }
                onDetectedResult(annotateResult);
                // The reply holds only the no-exception marker, which the Proxy's readException
                // consumes.
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_onDetectedInfo) {
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    infoResult = InfoResult.CREATOR.createFromParcel(data);
                }
                onDetectedInfo(infoResult);
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_onDetectedError) {
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    errorResult = ErrorResult.CREATOR.createFromParcel(data);
                }
                onDetectedError(errorResult);
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_getRequestID) {
                data.enforceInterface(DESCRIPTOR);
                String requestID = getRequestID();
                reply.writeNoException();
                // The string follows the no-exception marker because Proxy.getRequestID reads them
                // in that order.
                reply.writeString(requestID);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IVisionCallback {
            private IBinder mRemote;

            public Proxy(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.huawei.hiai.vision.visionkit.IVisionCallback
            public String getRequestID() throws RemoteException {
                String readString;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getRequestID, data, reply, 0);
                    // Rethrows any exception the remote side recorded before the string is read.
                    reply.readException();
                    readString = reply.readString();
                    return readString;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.hiai.vision.visionkit.IVisionCallback
            public void onDetectedError(ErrorResult errorResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes 1 and then the object, or 0 alone for null, matching the flag check
                    // in onTransact.
                    if (errorResult != null) {
                        data.writeInt(1);
                        errorResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_onDetectedError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.hiai.vision.visionkit.IVisionCallback
            public void onDetectedInfo(InfoResult infoResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (infoResult != null) {
                        data.writeInt(1);
                        infoResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_onDetectedInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.hiai.vision.visionkit.IVisionCallback
            public void onDetectedResult(AnnotateResult annotateResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (annotateResult != null) {
                        data.writeInt(1);
                        annotateResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_onDetectedResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
