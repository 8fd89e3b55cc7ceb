/*
 * Defines a Binder call contract for eID operations and both of its ends. A client turns an
 * IBinder into an IEIDService with Stub.asInterface. For a remote binder, Proxy writes the
 * interface token and any argument, sends a numbered transaction, and reads back an exception
 * header followed by the result. On the service side, Stub.onTransact checks the token, reads the
 * argument, calls the concrete method and writes the reply in that same order. Nullable
 * Parcelables travel as a 1 or 0 int followed by the object. Proxy.sDefaultImpl is one static
 * fallback shared by all proxies.
 */
package com.huawei.wallet.eidcard.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method is one transaction; SignRequest arguments and VerifyResult results may be null on
 * either side, since the wire format carries a presence flag for them.
 */
public interface IEIDService extends IInterface {
    /**
     * Token that Proxy writes first into every request and Stub checks with enforceInterface; it
     * also keys the local lookup in asInterface, so both ends must hold the identical string.
     */
    String DESCRIPTOR = "com.huawei.wallet.eidcard.service.IEIDService";

    VerifyResult authAppCode(SignRequest signRequest) throws RemoteException;

    String cmd(String str) throws RemoteException;

    VerifyResult createeID() throws RemoteException;

    VerifyResult eIDSupportImageCompress() throws RemoteException;

    VerifyResult eidAvailable() throws RemoteException;

    VerifyResult eidAvailableNoInterface() throws RemoteException;

    VerifyResult getAppCode(SignRequest signRequest) throws RemoteException;

    VerifyResult getSigneIDApply(SignRequest signRequest) throws RemoteException;

    VerifyResult getWalletVersion() throws RemoteException;

    VerifyResult geteIDQrcode() throws RemoteException;

    VerifyResult sign(SignRequest signRequest) throws RemoteException;

    /**
     * Service-side base: a concrete service extends this and implements the eleven methods, and
     * the Binder runtime delivers each incoming call to onTransact, which routes it by code.
     */
    abstract class Stub extends Binder implements IEIDService {
        /**
         * One transaction code per method. The cases in onTransact and the literals Proxy passes
         * to transact use the same numbers, so renumbering on one side only makes calls land on
         * the wrong method. For example, a sign call from Proxy sends 5, which case 5 unpacks and
         * passes to sign.
         */
        static final int TRANSACTION_authAppCode = 3;
        static final int TRANSACTION_cmd = 10;
        static final int TRANSACTION_createeID = 6;
        static final int TRANSACTION_eIDSupportImageCompress = 8;
        static final int TRANSACTION_eidAvailable = 1;
        static final int TRANSACTION_eidAvailableNoInterface = 11;
        static final int TRANSACTION_getAppCode = 2;
        static final int TRANSACTION_getSigneIDApply = 4;
        static final int TRANSACTION_getWalletVersion = 7;
        static final int TRANSACTION_geteIDQrcode = 9;
        static final int TRANSACTION_sign = 5;

        /**
         * Registering this object under the descriptor lets queryLocalInterface return it to
         * callers in the same process, so asInterface can skip parceling entirely.
         */
        public Stub() {
            attachInterface(this, IEIDService.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IEIDService is returned
         * as is. Any other binder, including one from another process, is wrapped in a fresh Proxy
         * on each call.
         */
        public static IEIDService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IEIDService.DESCRIPTOR);
            if (iin == null || !(iin instanceof IEIDService)) {
                return new Proxy(obj);
            }
            return (IEIDService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns the shared fallback that each Proxy method uses when transact reports the call
         * as not handled; null until setDefaultImpl succeeds.
         */
        public static IEIDService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Sets the fallback once: a call after a successful one throws IllegalStateException,
         * while a null argument returns false and leaves it unset, so it can still be set later.
         */
        public static boolean setDefaultImpl(IEIDService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Unpacks one incoming call. For each handled code it enforces the interface token, reads
         * any argument, calls the method, then writes an empty exception header followed by the
         * result and returns true.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            VerifyResult _result;
            String _result2;
            SignRequest _arg0;
            String descriptor = IEIDService.DESCRIPTOR;
            // The one code outside the switch is answered by writing the descriptor string,
            // without checking a token or calling any method.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(descriptor);
                        _result = eidAvailable();
                        reply.writeNoException();
                        // A VerifyResult goes out as 1 followed by the object written with flag 1,
                        // or as a lone 0 for null; Proxy reads that int to decide whether to build
                        // an object.
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 2:
                        data.enforceInterface(descriptor);
                        // Reset in each case because _arg0 is shared across cases; a 0 flag means
                        // the caller passed null, and that null reaches the method.
                        _arg0 = null;
                        if (data.readInt() != 0) {
                            _arg0 = SignRequest.CREATOR.createFromParcel(data);
                        }
                        _result = getAppCode(_arg0);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        _arg0 = null;
                        if (data.readInt() != 0) {
                            _arg0 = SignRequest.CREATOR.createFromParcel(data);
                        }
                        _result = authAppCode(_arg0);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 4:
                        data.enforceInterface(descriptor);
                        _arg0 = null;
                        if (data.readInt() != 0) {
                            _arg0 = SignRequest.CREATOR.createFromParcel(data);
                        }
                        _result = getSigneIDApply(_arg0);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 5:
                        data.enforceInterface(descriptor);
                        _arg0 = null;
                        if (data.readInt() != 0) {
                            _arg0 = SignRequest.CREATOR.createFromParcel(data);
                        }
                        _result = sign(_arg0);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 6:
                        data.enforceInterface(descriptor);
                        _result = createeID();
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 7:
                        data.enforceInterface(descriptor);
                        _result = getWalletVersion();
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 8:
                        data.enforceInterface(descriptor);
                        _result = eIDSupportImageCompress();
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 9:
                        data.enforceInterface(descriptor);
                        _result = geteIDQrcode();
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 10:
                        data.enforceInterface(descriptor);
                        // cmd takes and returns a plain string with no presence flag, because
                        // writeString and readString carry null themselves.
                        _result2 = cmd(data.readString());
                        reply.writeNoException();
                        reply.writeString(_result2);
                        return true;
                    case 11:
                        data.enforceInterface(descriptor);
                        _result = eidAvailableNoInterface();
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    default:
                        // Codes with no case here go to Binder's own handling, whose result
                        // transact passes back to the caller.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }

        /**
         * Client-side implementation wrapping a remote binder. Each method obtains two pooled
         * Parcels, writes the token and argument, and calls transact with flags 0, so the call
         * waits for the reply. Both Parcels are recycled in finally, whether the call returns or
         * throws.
         */
        public static class Proxy implements IEIDService {
            /**
             * One static fallback for all Proxy instances, set through Stub.setDefaultImpl.
             */
            public static IEIDService sDefaultImpl;
            /**
             * Remote binder that every call is sent to and that asBinder returns.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IEIDService.DESCRIPTOR;
            }

            public VerifyResult eidAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    // If transact returns false and a fallback is set, the call goes to the
                    // fallback instead. Otherwise the reply is read, even when transact returned
                    // false with no fallback.
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // readException rethrows an exception the service reported; then the 1 or
                        // 0 flag decides between a new VerifyResult and null.
                        return _reply.readInt() != 0 ? VerifyResult.CREATOR.createFromParcel(_reply) : null;
                    } else {
                        VerifyResult eidAvailable = Stub.getDefaultImpl().eidAvailable();
                        return eidAvailable;
                    }
                } finally {
                    // finally runs after the return expression is evaluated, so the result is read
                    // from _reply before either Parcel goes back to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same flow as eidAvailable under code 2, with the SignRequest written as 1 plus the
             * object (flag 0) or as a lone 0 for null, matching how case 2 reads it.
             */
            public VerifyResult getAppCode(SignRequest json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    // _status starts true and flips to false only when the reply's presence flag
                    // is 0.
                    boolean _status = true;
                    if (json != null) {
                        _data.writeInt(1);
                        json.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _status = false;
                        }
                        if (_status) {
                            return VerifyResult.CREATOR.createFromParcel(_reply);
                        }
                        return null;
                    }
                    // The fallback receives the original argument object rather than a value read
                    // back from a Parcel.
                    VerifyResult appCode = Stub.getDefaultImpl().getAppCode(json);
                    return appCode;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same marshalling as getAppCode, under code 3.
             */
            public VerifyResult authAppCode(SignRequest json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    boolean _status = true;
                    if (json != null) {
                        _data.writeInt(1);
                        json.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _status = false;
                        }
                        if (_status) {
                            return VerifyResult.CREATOR.createFromParcel(_reply);
                        }
                        return null;
                    }
                    VerifyResult authAppCode = Stub.getDefaultImpl().authAppCode(json);
                    return authAppCode;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same marshalling as getAppCode, under code 4.
             */
            public VerifyResult getSigneIDApply(SignRequest json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    boolean _status = true;
                    if (json != null) {
                        _data.writeInt(1);
                        json.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(4, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _status = false;
                        }
                        if (_status) {
                            return VerifyResult.CREATOR.createFromParcel(_reply);
                        }
                        return null;
                    }
                    VerifyResult signeIDApply = Stub.getDefaultImpl().getSigneIDApply(json);
                    return signeIDApply;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same marshalling as getAppCode, under code 5.
             */
            public VerifyResult sign(SignRequest json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    boolean _status = true;
                    if (json != null) {
                        _data.writeInt(1);
                        json.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(5, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _status = false;
                        }
                        if (_status) {
                            return VerifyResult.CREATOR.createFromParcel(_reply);
                        }
                        return null;
                    }
                    VerifyResult sign = Stub.getDefaultImpl().sign(json);
                    return sign;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * No argument is written; otherwise the same flow as eidAvailable, under code 6.
             */
            public VerifyResult createeID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    if (this.mRemote.transact(6, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? VerifyResult.CREATOR.createFromParcel(_reply) : null;
                    }
                    VerifyResult createeID = Stub.getDefaultImpl().createeID();
                    return createeID;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * No argument is written; otherwise the same flow as eidAvailable, under code 7.
             */
            public VerifyResult getWalletVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    if (this.mRemote.transact(7, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? VerifyResult.CREATOR.createFromParcel(_reply) : null;
                    }
                    VerifyResult walletVersion = Stub.getDefaultImpl().getWalletVersion();
                    return walletVersion;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * No argument is written; otherwise the same flow as eidAvailable, under code 8.
             */
            public VerifyResult eIDSupportImageCompress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    if (this.mRemote.transact(8, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? VerifyResult.CREATOR.createFromParcel(_reply) : null;
                    }
                    VerifyResult eIDSupportImageCompress = Stub.getDefaultImpl().eIDSupportImageCompress();
                    return eIDSupportImageCompress;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * No argument is written; otherwise the same flow as eidAvailable, under code 9.
             */
            public VerifyResult geteIDQrcode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    if (this.mRemote.transact(9, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? VerifyResult.CREATOR.createFromParcel(_reply) : null;
                    }
                    VerifyResult geteIDQrcode = Stub.getDefaultImpl().geteIDQrcode();
                    return geteIDQrcode;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The argument is written as a plain string after the token, and the reply is read
             * back as a string that may be null; code 10.
             */
            public String cmd(String cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    _data.writeString(cmd);
                    if (this.mRemote.transact(10, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    }
                    String cmd2 = Stub.getDefaultImpl().cmd(cmd);
                    return cmd2;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same flow as eidAvailable, under code 11.
             */
            public VerifyResult eidAvailableNoInterface() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEIDService.DESCRIPTOR);
                    if (this.mRemote.transact(11, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? VerifyResult.CREATOR.createFromParcel(_reply) : null;
                    }
                    VerifyResult eidAvailableNoInterface = Stub.getDefaultImpl().eidAvailableNoInterface();
                    return eidAvailableNoInterface;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Returns null from every method, asBinder included, and makes no Binder calls; its type fits
     * Stub.setDefaultImpl. As a class nested in an interface it is implicitly public and static.
     */
    class Default implements IEIDService {
        @Override
        public VerifyResult eidAvailable() throws RemoteException {
            return null;
        }

        @Override
        public VerifyResult getAppCode(SignRequest signRequest) throws RemoteException {
            return null;
        }

        @Override
        public VerifyResult authAppCode(SignRequest signRequest) throws RemoteException {
            return null;
        }

        @Override
        public VerifyResult getSigneIDApply(SignRequest signRequest) throws RemoteException {
            return null;
        }

        @Override
        public VerifyResult sign(SignRequest signRequest) throws RemoteException {
            return null;
        }

        @Override
        public VerifyResult createeID() throws RemoteException {
            return null;
        }

        @Override
        public VerifyResult getWalletVersion() throws RemoteException {
            return null;
        }

        @Override
        public VerifyResult eIDSupportImageCompress() throws RemoteException {
            return null;
        }

        @Override
        public VerifyResult geteIDQrcode() throws RemoteException {
            return null;
        }

        @Override
        public String cmd(String cmd) throws RemoteException {
            return null;
        }

        @Override
        public VerifyResult eidAvailableNoInterface() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
