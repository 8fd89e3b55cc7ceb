/*
 * Defines the Binder contract for the payment service and the code that carries it across
 * processes. Callers turn an IBinder into the interface with Stub.asInterface, which gives the
 * local object in the same process or a Proxy otherwise. The Proxy packs the interface token and
 * arguments into a Parcel and calls transact; the remote Stub.onTransact checks the token, unpacks
 * the arguments in the same order, calls the real method and writes the reply. Both sides agree
 * only through DESCRIPTOR, the TRANSACTION_ codes and the argument order, so any change must be
 * made on both ends. Parcelable values pass through _Parcel with a null marker, and Default
 * returns null everywhere.
 */
package com.huawei.petalpay.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * PetalPay Service
 */
public interface IPetalPayService extends IInterface {
    /**
     * Identifies the interface on both sides. The proxy writes it as the interface token, the stub
     * enforces it and returns it for INTERFACE_TRANSACTION, and asInterface looks up local objects
     * by it.
     */
    java.lang.String DESCRIPTOR = "com.huawei.petalpay.aidl.IPetalPayService";

    /**
     * Start pay.
     *
     * @param orderInfo String.
     * @param param String.
     * @return PayState object.
     * @throws RemoteException RemoteException.
     */
    PayState startPay(String param, String orderInfo) throws RemoteException;

    /**
     * Start red packet pay.
     *
     * @param orderInfo String.
     * @param param String.
     * @return PayState object.
     * @throws RemoteException RemoteException.
     */
    PayState startPayForRedPacket(String param, String orderInfo) throws RemoteException;

    /**
     * Sign withhold.
     *
     * @param orderInfo String.
     * @param param String.
     * @return PayState object.
     * @throws RemoteException RemoteException.
     */
    PayState startSignWithhold(String param, String orderInfo) throws RemoteException;

    /**
     * Start a third party order.
     *
     * @param thirdOrderInfo String.
     * @param orderInfo String.
     * @return PayState object.
     * @throws RemoteException RemoteException.
     */
    PayState startThirdPay(String thirdOrderInfo, String orderInfo) throws RemoteException;

    /**
     * Check the payment list of the third-party order.
     *
     * @param petalPayReq PetalPayReq object.
     * @return PetalPayResp object.
     * @throws RemoteException RemoteException.
     */
    PetalPayResp checkThirdPayList(PetalPayReq petalPayReq) throws RemoteException;

    /**
     * Withhold order.
     *
     * @param orderInfo String.
     * @param param String.
     * @return PayState object.
     * @throws RemoteException RemoteException.
     */
    PayState startWithholdOrder(String param, String orderInfo) throws RemoteException;

    /**
     * Withhold order.
     *
     * @param orderInfo String.
     * @param param     String.
     * @return PayState object.
     * @throws RemoteException RemoteException.
     */
    PayState startIsvWithholdOrder(String param, String orderInfo) throws RemoteException;

    /**
     * Sign withhold.
     *
     * @param orderInfo String.
     * @param param     String.
     * @return PayState object.
     * @throws RemoteException RemoteException.
     */
    PayState startIsvWithhold(String param, String orderInfo) throws RemoteException;

    /**
     * Takes the same two strings as startPay but travels under its own code,
     * TRANSACTION_startPayV1, and so reaches a separate implementation method.
     */
    PayState startPayV1(String param, String orderInfo) throws RemoteException;

    /**
     * Implements every method, asBinder included, as a call that returns null, so a caller holding
     * a Default gets null from every call and must treat that as no answer.
     */
    class Default implements com.huawei.petalpay.aidl.IPetalPayService {
        @Override
        public PayState startPay(java.lang.String param, java.lang.String orderInfo) throws RemoteException {
            return null;
        }

        @Override
        public PayState startPayForRedPacket(String param, String orderInfo) throws RemoteException {
            return null;
        }

        @Override
        public PayState startSignWithhold(java.lang.String param, java.lang.String orderInfo) throws RemoteException {
            return null;
        }

        @Override
        public PayState startThirdPay(java.lang.String thirdOrderInfo, java.lang.String orderInfo) throws RemoteException {
            return null;
        }

        @Override
        public PetalPayResp checkThirdPayList(PetalPayReq petalPayReq) throws RemoteException {
            return null;
        }

        @Override
        public PayState startWithholdOrder(java.lang.String param, java.lang.String orderInfo) throws RemoteException {
            return null;
        }

        @Override
        public PayState startIsvWithholdOrder(java.lang.String param, java.lang.String orderInfo) throws RemoteException {
            return null;
        }

        @Override
        public PayState startIsvWithhold(java.lang.String param, java.lang.String orderInfo) throws RemoteException {
            return null;
        }

        @Override
        public PayState startPayV1(java.lang.String param, java.lang.String orderInfo) throws RemoteException {
            return null;
        }

        /**
         * Gives no binder at all, unlike Stub, which returns itself, and Proxy, which returns the
         * remote binder.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IPetalPayService {
        /**
         * Codes run sequentially from FIRST_CALL_TRANSACTION, with startPay at +0 and startPayV1
         * at +8. Proxy and stub must use identical numbering, so adding methods at the end keeps
         * existing codes stable.
         */
        public static final int TRANSACTION_startPay = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_startPayForRedPacket = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_startSignWithhold = (IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_startThirdPay = (IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_checkThirdPayList = (IBinder.FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_startWithholdOrder = (IBinder.FIRST_CALL_TRANSACTION + 5);
        public static final int TRANSACTION_startIsvWithholdOrder = (IBinder.FIRST_CALL_TRANSACTION + 6);
        public static final int TRANSACTION_startIsvWithhold = (IBinder.FIRST_CALL_TRANSACTION + 7);
        public static final int TRANSACTION_startPayV1 = (IBinder.FIRST_CALL_TRANSACTION + 8);

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface can hand it straight to
         * callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts an IBinder object on the calling side to an interface object required by the IPC.
         * If the object required by the caller and the current process are in the same process, the object is returned directly to the caller.
         * Otherwise, a proxy object is constructed and returned to the caller.
         */
        public static IPetalPayService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In-process callers get the stub itself and skip parceling. Any other binder,
            // including one whose local interface is of another type, is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPetalPayService))) {
                return ((IPetalPayService) iin);
            }
            return new IPetalPayService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The stub's own descriptor is both the token required from callers and the answer to
            // INTERFACE_TRANSACTION.
            java.lang.String descriptor = DESCRIPTOR;
            // Only codes in the user range must carry the interface token; system codes such as
            // INTERFACE_TRANSACTION arrive without one. A mismatched token makes enforceInterface
            // throw before any argument is read.
            if ((code >= FIRST_CALL_TRANSACTION) && (code <= LAST_CALL_TRANSACTION)) {
                data.enforceInterface(descriptor);
            }
            // Shared by every case that returns a PayState; checkThirdPayList keeps its own
            // PetalPayResp result.
            PayState _result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_startPay:
                    // Strings are read in the order the proxy wrote them, param first and
                    // orderInfo second. Swapping the reads would silently exchange the two
                    // arguments.
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    _result = this.startPay(_arg0, _arg1);
                    // The no-exception header must come before the result, because the proxy's
                    // readException consumes it first.
                    reply.writeNoException();
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value. A null result is written as the 0 marker alone.
                    IPetalPayService._Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                case TRANSACTION_startPayForRedPacket:
                    java.lang.String _arg0B = data.readString();
                    java.lang.String _arg1B = data.readString();
                    _result = this.startPayForRedPacket(_arg0B, _arg1B);
                    reply.writeNoException();
                    IPetalPayService._Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                case TRANSACTION_startSignWithhold:
                    java.lang.String _arg0c = data.readString();
                    java.lang.String _arg1c = data.readString();
                    _result = this.startSignWithhold(_arg0c, _arg1c);
                    reply.writeNoException();
                    IPetalPayService._Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                case TRANSACTION_startThirdPay:
                    java.lang.String _arg0d = data.readString();
                    java.lang.String _arg1d = data.readString();
                    _result = this.startThirdPay(_arg0d, _arg1d);
                    reply.writeNoException();
                    IPetalPayService._Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                case TRANSACTION_checkThirdPayList:
                    PetalPayReq _arg0e;
                    // The request arrives behind a null marker, so if the proxy sent null, the
                    // implementation receives null here.
                    _arg0e = IPetalPayService._Parcel.readTypedObject(data, PetalPayReq.CREATOR);
                    PetalPayResp _result0F = this.checkThirdPayList(_arg0e);
                    reply.writeNoException();
                    IPetalPayService._Parcel.writeTypedObject(reply, _result0F, 1);
                    return true;
                case TRANSACTION_startWithholdOrder:
                    java.lang.String _arg0f = data.readString();
                    java.lang.String _arg1f = data.readString();
                    _result = this.startWithholdOrder(_arg0f, _arg1f);
                    reply.writeNoException();
                    IPetalPayService._Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                case TRANSACTION_startIsvWithholdOrder:
                    java.lang.String _arg0fB = data.readString();
                    java.lang.String _arg1fB = data.readString();
                    _result = this.startIsvWithholdOrder(_arg0fB, _arg1fB);
                    reply.writeNoException();
                    IPetalPayService._Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                case TRANSACTION_startIsvWithhold:
                    java.lang.String _arg0fC = data.readString();
                    java.lang.String _arg1fC = data.readString();
                    _result = this.startIsvWithhold(_arg0fC, _arg1fC);
                    reply.writeNoException();
                    IPetalPayService._Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                case TRANSACTION_startPayV1:
                    java.lang.String _arg0fD = data.readString();
                    java.lang.String _arg1fD = data.readString();
                    _result = this.startPayV1(_arg0fD, _arg1fD);
                    reply.writeNoException();
                    IPetalPayService._Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                // Unknown codes fall through to Binder, which handles the remaining system
                // transactions and returns false for anything else.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side used whenever the service lives in another process. It holds only the remote
         * binder, and every call blocks until the reply arrives.
         */
        public static class Proxy implements com.huawei.petalpay.aidl.IPetalPayService {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so the binder can be passed on or
                // handed to asInterface again.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public PayState startPay(java.lang.String param, java.lang.String orderInfo) throws RemoteException {
                // Parcels come from a shared pool and are recycled in the finally block, so they
                // are returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(param);
                    _data.writeString(orderInfo);
                    // Flag 0 makes the call two-way: transact waits for the remote onTransact to
                    // fill _reply.
                    mRemote.transact(TRANSACTION_startPay, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded before the result is read. A
                    // dead remote process instead surfaces as a RemoteException from transact
                    // itself.
                    _reply.readException();
                    // Reads the null marker first; a 0 marker yields a null PayState.
                    _result = IPetalPayService._Parcel.readTypedObject(_reply, PayState.CREATOR);
                    return _result;
                } finally {
                    // The result has already been built from the reply's strings, so recycling
                    // both parcels here does not affect the returned object.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PayState startPayForRedPacket(String param, String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(param);
                    _data.writeString(orderInfo);
                    mRemote.transact(TRANSACTION_startPayForRedPacket, _data, _reply, 0);
                    _reply.readException();
                    _result = IPetalPayService._Parcel.readTypedObject(_reply, PayState.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PayState startSignWithhold(java.lang.String param, java.lang.String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(param);
                    _data.writeString(orderInfo);
                    mRemote.transact(TRANSACTION_startSignWithhold, _data, _reply, 0);
                    _reply.readException();
                    _result = IPetalPayService._Parcel.readTypedObject(_reply, PayState.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PayState startThirdPay(java.lang.String thirdOrderInfo, java.lang.String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // thirdOrderInfo takes the first slot, which the stub reads back as its first
                    // argument.
                    _data.writeString(thirdOrderInfo);
                    _data.writeString(orderInfo);
                    mRemote.transact(TRANSACTION_startThirdPay, _data, _reply, 0);
                    _reply.readException();
                    _result = IPetalPayService._Parcel.readTypedObject(_reply, PayState.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PetalPayResp checkThirdPayList(PetalPayReq petalPayReq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PetalPayResp _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 writes the request as an argument rather than a return value; a null
                    // request becomes a lone 0 marker.
                    IPetalPayService._Parcel.writeTypedObject(_data, petalPayReq, 0);
                    mRemote.transact(TRANSACTION_checkThirdPayList, _data, _reply, 0);
                    _reply.readException();
                    _result = IPetalPayService._Parcel.readTypedObject(_reply, PetalPayResp.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PayState startWithholdOrder(java.lang.String param, java.lang.String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(param);
                    _data.writeString(orderInfo);
                    mRemote.transact(TRANSACTION_startWithholdOrder, _data, _reply, 0);
                    _reply.readException();
                    _result = IPetalPayService._Parcel.readTypedObject(_reply, PayState.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PayState startIsvWithholdOrder(String param, String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(param);
                    _data.writeString(orderInfo);
                    mRemote.transact(TRANSACTION_startIsvWithholdOrder, _data, _reply, 0);
                    _reply.readException();
                    _result = IPetalPayService._Parcel.readTypedObject(_reply, PayState.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PayState startIsvWithhold(String param, String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(param);
                    _data.writeString(orderInfo);
                    mRemote.transact(TRANSACTION_startIsvWithhold, _data, _reply, 0);
                    _reply.readException();
                    _result = IPetalPayService._Parcel.readTypedObject(_reply, PayState.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PayState startPayV1(String param, String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(param);
                    _data.writeString(orderInfo);
                    mRemote.transact(TRANSACTION_startPayV1, _data, _reply, 0);
                    _reply.readException();
                    _result = IPetalPayService._Parcel.readTypedObject(_reply, PayState.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Parcel utility functions.
     */
    class _Parcel {
        /**
         * Reads the int marker written by writeTypedObject. Non-zero means an object follows and
         * is built by the creator; zero means null, and nothing more is read.
         */
        private static <T extends Parcelable> T readTypedObject(
                Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        /**
         * Writes 1 followed by the object's fields, or a lone 0 for null, so the reader can tell
         * null from an empty object. Both sides must use this framing.
         */
        private static <T extends Parcelable> void writeTypedObject(
                Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }

    }
}
