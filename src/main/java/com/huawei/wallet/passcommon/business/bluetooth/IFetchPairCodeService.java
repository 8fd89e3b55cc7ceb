/*
 * Defines a Binder IPC contract for asking a service to fetch a pair code, passing four strings, a
 * byte array and a callback binder. Stub runs on the receiving side: onTransact unpacks the parcel
 * and calls the subclass's fetchPairCode. Proxy runs on the calling side and packs the same
 * arguments into a parcel sent as transaction 1. The write order in Proxy must match the read
 * order in onTransact, or arguments land in the wrong parameters. A single process-wide default
 * implementation, shared through Proxy.sDefaultImpl, takes the call when transact returns false.
 */
package com.huawei.wallet.passcommon.business.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface Fetch pair code service.
 */
public interface IFetchPairCodeService extends IInterface {
    /**
     * The constant DESCRIPTOR
     */
    String DESCRIPTOR = "com.huawei.wallet.passcommon.business.bluetooth.IFetchPairCodeService";

    /**
     * fetch pair code manual
     *
     * @param addr vehicle mac addr
     * @param deviceId deviceId
     * @param cplcId cplcId
     * @param iccid iccid
     * @param companyId companyId
     * @param fetchPairCodeCallback fetch pair code call back
     */
    void fetchPairCode(String addr, String deviceId, String cplcId, String iccid, byte[] companyId,
        FetchPairCodeCallback fetchPairCodeCallback) throws RemoteException;

    /**
     * The type Default.
     */
    class Default implements IFetchPairCodeService {

        /**
         * A do-nothing implementation: it has no binder, so asBinder yields null and fetchPairCode
         * ignores its arguments.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void fetchPairCode(String str, String str2, String str3, String str4, byte[] bArr,
            FetchPairCodeCallback fetchPairCodeCallback) throws RemoteException {
        }
    }

    /**
     * The type Stub.
     */
    abstract class Stub extends Binder implements IFetchPairCodeService {
        /**
         * The constant TRANSACTION_fetchPairCode
         */
        public static final int TRANSACTION_fetchPairCode = 1;

        /**
         * Instantiates a new Stub.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it, so callers in the same process get the object itself instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gets default impl.
         *
         * @return the default impl
         */
        public static IFetchPairCodeService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Sets default impl.
         *
         * @param iFetchPairCodeService the impl
         * @return whether the default impl was set
         */
        public static boolean setDefaultImpl(IFetchPairCodeService iFetchPairCodeService) {
            // The default can be set only once. Any later call throws, even with null. A null
            // argument before that returns false and leaves it unset.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iFetchPairCodeService == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iFetchPairCodeService;
                return true;
            }
        }

        /**
         * As interface i fetch pair code service.
         *
         * @param iBinder the i binder
         * @return the i fetch pair code service
         */
        public static IFetchPairCodeService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A matching local object is returned directly and skips parcelling. Any other binder,
            // including one whose local interface is of another type, is wrapped in a Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IFetchPairCodeService)) {
                return new Proxy(iBinder);
            } else {
                return (IFetchPairCodeService) queryLocalInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // For this reserved code the stub writes back only its descriptor and does not call
            // fetchPairCode.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // enforceInterface checks the token written by Proxy's writeInterfaceToken. The
                // reads then follow Proxy's write order: four strings, the byte array, then the
                // callback binder.
                parcel.enforceInterface(DESCRIPTOR);
                fetchPairCode(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.createByteArray(), FetchPairCodeCallback.Stub.asInterface(parcel.readStrongBinder()));
                // An empty exception header tells the caller's readException that the call
                // completed normally.
                parcel2.writeNoException();
                return true;
            }
        }

        /**
         * The type Proxy.
         */
        public static class Proxy implements IFetchPairCodeService {
            /**
             * Default impl
             */
            public static IFetchPairCodeService sDefaultImpl;
            /**
             * The remote binder that every transact call goes through.
             */
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * get interface descriptor
             *
             * @return the interface descriptor
             */
            public String getInterfaceDescriptor() {
                return IFetchPairCodeService.DESCRIPTOR;
            }

            @Override
            public void fetchPairCode(String str, String str2, String str3, String str4, byte[] bArr,
                FetchPairCodeCallback fetchPairCodeCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IFetchPairCodeService.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    obtain.writeString(str4);
                    obtain.writeByteArray(bArr);
                    // A null callback is sent as a null binder, so the receiving side passes a
                    // null callback on.
                    IBinder iBinder = null;
                    if (fetchPairCodeCallback != null) {
                        iBinder = fetchPairCodeCallback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    // When the remote reports the code as not handled and a default is set, the
                    // call runs on the default with the original arguments. Otherwise any
                    // exception recorded in the reply is rethrown here.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().fetchPairCode(str, str2, str3, str4, bArr, fetchPairCodeCallback);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
