/*
 * Carries three calls to an ICR decoder across a Binder: initial (code 1), detect (code 2) and
 * destroy (code 3). For each method, the Proxy writes the interface token and the arguments into a
 * Parcel and sends the matching code. The Stub's onTransact reads the arguments back in the same
 * order, calls the implementation and writes the no-exception header plus the result. Each
 * nullable parcelable, including detect's result, is preceded by an int flag: 0 means null, and 1
 * means the object's own writeToParcel data follows. When transact returns false and a default
 * implementation is installed on Proxy, the call runs locally instead.
 */
package com.huawei.hms.ml.common.card.icr;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

public interface IRemoteIcrDecoderDelegate extends IInterface {
    /**
     * Token written at the head of every request and checked with enforceInterface before any
     * argument is read.
     */
    String DESCRIPTOR = "com.huawei.hms.ml.common.card.icr.IRemoteIcrDecoderDelegate";

    int destroy() throws RemoteException;

    /**
     * Returns null when the reply's presence flag is 0, so callers must handle a missing result.
     */
    IcrDetectorParcel detect(Bundle bundle, IcrDetectorFrameParcel icrDetectorFrameParcel, IcrDetectorOptionsParcel icrDetectorOptionsParcel) throws RemoteException;

    int initial(IObjectWrapper iObjectWrapper, IcrDetectorOptionsParcel icrDetectorOptionsParcel) throws RemoteException;

    /**
     * Fallback that returns 0 from initial and destroy and null from detect.
     */
    class Default implements IRemoteIcrDecoderDelegate {
        @Override
        public int destroy() throws RemoteException {
            return 0;
        }

        @Override
        public IcrDetectorParcel detect(Bundle bundle, IcrDetectorFrameParcel icrDetectorFrameParcel, IcrDetectorOptionsParcel icrDetectorOptionsParcel) throws RemoteException {
            return null;
        }

        @Override
        public int initial(IObjectWrapper iObjectWrapper, IcrDetectorOptionsParcel icrDetectorOptionsParcel) throws RemoteException {
            return 0;
        }

        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IRemoteIcrDecoderDelegate {
        /**
         * These codes must match between Proxy and Stub. TRANSACTION_initial's value 1 is also
         * written as the non-null presence flag and as the writeToParcel flags for detect's
         * result.
         */
        static final int TRANSACTION_destroy = 3;
        static final int TRANSACTION_detect = 2;
        static final int TRANSACTION_initial = 1;

        /**
         * Same lookup as the creator interface: the local object when it is in-process, a Proxy
         * otherwise, and null for a null binder.
         */
        public static IRemoteIcrDecoderDelegate asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IRemoteIcrDecoderDelegate)) {
                return new Proxy(iBinder);
            }
            return (IRemoteIcrDecoderDelegate) queryLocalInterface;
        }

        public static IRemoteIcrDecoderDelegate getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can only succeed once; a second call throws whatever its argument is, and null is
         * refused with false.
         */
        public static boolean setDefaultImpl(IRemoteIcrDecoderDelegate iRemoteIcrDecoderDelegate) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iRemoteIcrDecoderDelegate == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iRemoteIcrDecoderDelegate;
                return true;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 and 2 and INTERFACE_TRANSACTION are handled inside this branch; code 3 skips
            // it and reaches the destroy handling at the end.
            if (code != TRANSACTION_destroy) {
                IcrDetectorOptionsParcel icrDetectorOptionsParcel;
                if (code == TRANSACTION_detect) {
                    Bundle bundle;
                    IcrDetectorFrameParcel icrDetectorFrameParcel;
                    data.enforceInterface(DESCRIPTOR);
                    // Three presence flags are read in the order the Proxy wrote them: bundle,
                    // then frame, then options. A nonzero flag means the object's bytes follow, so
                    // reading out of order would misparse the rest of the parcel.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    if (data.readInt() != 0) {
                        icrDetectorFrameParcel = IcrDetectorFrameParcel.CREATOR.createFromParcel(data);
                    } else {
                        icrDetectorFrameParcel = null;
                    }
                    if (data.readInt() != 0) {
                        icrDetectorOptionsParcel = IcrDetectorOptionsParcel.CREATOR.createFromParcel(data);
                    } else {
                        icrDetectorOptionsParcel = null;
                    }
                    IcrDetectorParcel detect = detect(bundle, icrDetectorFrameParcel, icrDetectorOptionsParcel);
                    reply.writeNoException();
                    if (detect != null) {
                        // The result is marked present with 1 and written with flags 1, the value
                        // of Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                        reply.writeInt(TRANSACTION_initial);
                        detect.writeToParcel(reply, TRANSACTION_initial);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                } else if (code == TRANSACTION_initial) {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the wrapper binder is read before
                    // the options flag, which matches the Proxy's write order in initial.
                    int initial = initial(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? IcrDetectorOptionsParcel.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(initial);
                    return true;
                } else if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            data.enforceInterface(DESCRIPTOR);
            // The code variable is reused to hold destroy's int result, which is written after the
            // no-exception header.
            code = destroy();
            reply.writeNoException();
            reply.writeInt(code);
            return true;
        }

        public static class Proxy implements IRemoteIcrDecoderDelegate {
            public static IRemoteIcrDecoderDelegate sDefaultImpl;
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int initial(IObjectWrapper iObjectWrapper, IcrDetectorOptionsParcel icrDetectorOptionsParcel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    IBinder iBinder = null;
                    // A null wrapper is sent as a null binder, which the Stub turns back into null
                    // through IObjectWrapper.Stub.asInterface.
                    if (iObjectWrapper != null) {
                        iBinder = iObjectWrapper.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    if (icrDetectorOptionsParcel != null) {
                        // A flag of 1 tells the Stub that options follow; 0 makes it pass null.
                        data.writeInt(Stub.TRANSACTION_initial);
                        icrDetectorOptionsParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The reply is read whenever transact succeeds or no default is installed. The
                    // default handles the call only when transact returned false.
                    if (this.mRemote.transact(Stub.TRANSACTION_initial, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().initial(iObjectWrapper, icrDetectorOptionsParcel);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IcrDetectorParcel detect(Bundle bundle, IcrDetectorFrameParcel icrDetectorFrameParcel, IcrDetectorOptionsParcel icrDetectorOptionsParcel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The bundle, frame and options are written in this order, each behind its own
                    // presence flag, because the Stub reads them in the same sequence.
                    if (bundle != null) {
                        data.writeInt(Stub.TRANSACTION_initial);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (icrDetectorFrameParcel != null) {
                        data.writeInt(Stub.TRANSACTION_initial);
                        icrDetectorFrameParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (icrDetectorOptionsParcel != null) {
                        data.writeInt(Stub.TRANSACTION_initial);
                        icrDetectorOptionsParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // After the exception header, a flag of 0 yields null; otherwise
                    // IcrDetectorParcel.CREATOR rebuilds the result from the reply.
                    if (this.mRemote.transact(Stub.TRANSACTION_detect, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        IcrDetectorParcel icrDetectorParcel;
                        if (reply.readInt() != 0) {
                            icrDetectorParcel = IcrDetectorParcel.CREATOR.createFromParcel(reply);
                        } else {
                            icrDetectorParcel = null;
                        }
                        return icrDetectorParcel;
                    }
                    return Stub.getDefaultImpl().detect(bundle, icrDetectorFrameParcel, icrDetectorOptionsParcel);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // destroy sends only the token, and its int result follows the exception
                    // header in the reply.
                    if (this.mRemote.transact(Stub.TRANSACTION_destroy, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().destroy();
                } finally {
                    // Both parcels go back to the pool whether the call returned, fell back or
                    // threw.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
