package com.huawei.securitymgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * authentication message callback
 */
public interface IAuthenticationClient extends IInterface {
    String DESCRIPTOR = "com.huawei.securitymgr.IAuthenticationClient";

    /**
     * Implementation of IAuthenticationClient
     */
    abstract class Stub extends Binder implements IAuthenticationClient {
        static final int TRANSACTION_onMessage = 1;

        /**
         * Construct the stub and attach it to the interface
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAuthenticationClient interface,
         * generating proxy if needed
         * @param binder the object to convert
         * @return an IAuthenticationClient object
         */
        public static IAuthenticationClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder living in this process yields the object itself, so calls skip parceling.
            if (iInterface != null && (iInterface instanceof IAuthenticationClient)) {
                return (IAuthenticationClient) iInterface;
            } else {
                return new Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * get default stub
         * @return default stub
         */
        public static IAuthenticationClient getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * set default stub
         * @param authenticationClientImpl default stub
         * @return whether the default stub is set
         */
        public static boolean setDefaultImpl(IAuthenticationClient authenticationClientImpl) {
            // The default may be set only once. A null argument leaves it unset and returns false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (authenticationClientImpl != null) {
                Proxy.sDefaultImpl = authenticationClientImpl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * proxy implementation of IAuthenticationClient
         */
        public static class Proxy implements IAuthenticationClient {
            public static IAuthenticationClient sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Message callback
             * @param agingCounter aging counter
             * @param moduleId modelID
             * @param result result
             * @param extras extras
             * @throws RemoteException exception
             */
            public void onMessage(int agingCounter, int moduleId, int result, byte[] extras)
                throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The field order here must match the read order in onTransact: token, three
                    // ints, then the byte array.
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(agingCounter);
                    obtain.writeInt(moduleId);
                    obtain.writeInt(result);
                    obtain.writeByteArray(extras);
                    // Code 1 must equal TRANSACTION_onMessage and the code that onTransact
                    // dispatches on. Flags 0 make this a two-way call that waits for the reply.
                    boolean transact = mRemote.transact(Stub.TRANSACTION_onMessage, obtain, obtain2, 0);
                    // A false result means the remote side did not handle the code. If a default
                    // implementation was set, the call goes to it instead and the reply is never
                    // read.
                    if (!transact) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onMessage(agingCounter, moduleId, result, extras);
                            return;
                        }
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    obtain2.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * transact method of Stub
         * @param code transact code
         * @param data request param
         * @param reply reply result
         * @param flags flags
         * @return whether the transaction is handled
         * @throws RemoteException remote exception
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For this code the stub answers with its descriptor only and does not check the
            // interface token.
            if (code != INTERFACE_TRANSACTION) {
                boolean result = false;
                if (code == TRANSACTION_onMessage) {
                    data.enforceInterface(DESCRIPTOR);
                    int agingCounter = data.readInt();
                    int moduleId = data.readInt();
                    int messageResult = data.readInt();
                    // A null array written by the proxy comes back as null.
                    byte[] extras = data.createByteArray();
                    onMessage(agingCounter, moduleId, messageResult, extras);
                    // Lets the proxy's readException pass without throwing.
                    reply.writeNoException();
                    result = true;
                } else {
                    result = super.onTransact(code, data, reply, flags);
                }
                return result;
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }

    /**
     * Message callback
     * @param agingcounter aging counter
     * @param moduleId moduleId
     * @param result result
     * @param extras extras
     * @throws RemoteException exception
     */
    void onMessage(int agingcounter, int moduleId, int result, byte[] extras) throws RemoteException;

    /**
     * default no-op implementation
     */
    class Default implements IAuthenticationClient {
        /**
         * Has no binder and ignores every message.
         */
        public IBinder asBinder() {
            return null;
        }

        public void onMessage(int agingCounter, int moduleID, int result, byte[] extras)
            throws RemoteException {
        }
    }
}
