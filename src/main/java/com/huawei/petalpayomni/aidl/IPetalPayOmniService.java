/*
 * Defines a one-method Binder interface that starts a payment from two strings and returns a
 * PayState, in the usual AIDL layout. Stub is the service side: asInterface returns the object
 * itself when the binder is local, or else wraps it in Proxy, and onTransact unpacks transaction 1
 * and writes the result back. Proxy is the client side: it writes the interface token and both
 * strings, calls transact, then reads an exception header, a presence flag and the PayState. A
 * process-wide default implementation, settable once, is used by Proxy only when transact returns
 * false.
 */
package com.huawei.petalpayomni.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPetalPayOmniService extends IInterface {
    /**
     * Both strings travel in this order, so Proxy and onTransact must write and read them
     * identically.
     */
    PayState startPay(String payInfo, String extends_info) throws RemoteException;

    public static abstract class Stub extends Binder implements IPetalPayOmniService {
        /**
         * Every transaction is tagged with this descriptor, and the same literal is used
         * throughout, so both sides must agree on it.
         */
        private static final String DESCRIPTOR = "com.huawei.petalpayomni.aidl.IPetalPayOmniService";
        /**
         * onTransact compares the incoming code against the literal 1, which must match this
         * constant.
         */
        public static final int TRANSACTION_startPay = 1;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object directly.
            attachInterface(this, "com.huawei.petalpayomni.aidl.IPetalPayOmniService");
        }

        public static IPetalPayOmniService asInterface( IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.petalpayomni.aidl.IPetalPayOmniService");
            // In the same process the caller gets the implementation itself with no parceling;
            // otherwise calls go through Proxy.
            if (queryLocalInterface != null && (queryLocalInterface instanceof IPetalPayOmniService)) {
                return (IPetalPayOmniService) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static IPetalPayOmniService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only one default may ever be stored: a second call after a non-null default throws, and
         * a null argument stores nothing and returns false.
         */
        public static boolean setDefaultImpl(IPetalPayOmniService iPetalPayService) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iPetalPayService != null) {
                Proxy.sDefaultImpl = iPetalPayService;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            PayState startPay;
            // The reply layout is the no-exception header, then int 1 followed by the PayState
            // fields, or int 0 for a null result; Proxy reads it back in the same order.
            if (i == 1) {
                parcel.enforceInterface("com.huawei.petalpayomni.aidl.IPetalPayOmniService");
                startPay = startPay(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                if (startPay != null) {
                    parcel2.writeInt(1);
                    startPay.writeToParcel(parcel2, 1);
                } else {
                    parcel2.writeInt(0);
                }
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("com.huawei.petalpayomni.aidl.IPetalPayOmniService");
                return true;
            }
        }

        public static class Proxy implements IPetalPayOmniService {
            public static IPetalPayOmniService sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.petalpayomni.aidl.IPetalPayOmniService";
            }

            @Override
            public PayState startPay(String str, String str2) throws RemoteException {
                PayState payState;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.petalpayomni.aidl.IPetalPayOmniService");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // The reply is parsed whenever transact succeeds or no default is set;
                    // readException rethrows an exception written by the remote side.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        if (obtain2.readInt() != 0) {
                            payState = PayState.CREATOR.createFromParcel(obtain2);
                        } else {
                            payState = null;
                        }
                    } else {
                        payState = Stub.getDefaultImpl().startPay(str, str2);
                    }
                    return payState;
                } finally {
                    // Both parcels are recycled in finally, after the reply has been read, so they
                    // are returned even when reading throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Default returns null for both the binder and the PayState, making every call a no-op.
     */
    public static class Default implements IPetalPayOmniService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public PayState startPay(String str, String str2) {
            return null;
        }
    }
}
