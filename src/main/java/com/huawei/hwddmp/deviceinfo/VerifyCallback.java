/*
 * Binder callback that reports the result of a verification: a BasicInfo on success or a reason
 * string on failure. Stub is the receiving side; onTransact decodes incoming transactions and
 * calls the two abstract methods. Proxy is the sending side; it packs the arguments into a Parcel
 * and transacts on a remote binder. If that transaction returns false, Proxy falls back to a
 * process-wide default implementation. asInterface chooses between a local object and a new Proxy,
 * and Default is a no-op implementation.
 */
package com.huawei.hwddmp.deviceinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Verify Callback
 *
 */

public interface VerifyCallback extends IInterface {
    /**
     * VerifyCallback Descriptor.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.deviceinfo.VerifyCallback";

    /**
     * onVerified
     *
     * @param info basic info
     * @throws RemoteException remote exception
     */
    void onVerified(BasicInfo info) throws RemoteException;

    /**
     * onVerifyFailed
     *
     * @param failReason failReason
     * @throws RemoteException remote exception
     */
    void onVerifyFailed(String failReason) throws RemoteException;

    /**
     * class Stub
     */
    abstract class Stub extends Binder implements VerifyCallback {
        /**
         * ID of onVerified.
         */
        public static final int TRANSACTION_verified = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * ID of Verify Failed.
         */
        public static final int TRANSACTION_verifyFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself and asInterface can skip the Proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * getDefaultImpl
         *
         * @return the default implementation
         */
        public static VerifyCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * setDefaultImpl15
         *
         * @param impl The default implement.
         * @return success or not
         */
        public static boolean setDefaultImpl15(VerifyCallback impl) {
            // Once a default is stored, any further call throws. Before that, a null argument
            // returns false and stores nothing.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Simply returns the  object if it implements the interface,
         * otherwise it returns a new instance of the class, which wraps the given
         * IBinder object.
         *
         * @param obj object.
         * @return the interface, or null if obj is null
         */
        public static VerifyCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process and already implements the
            // interface, so it is returned without wrapping.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)) && ((iin instanceof VerifyCallback)))
            {
                return (VerifyCallback) iin;
            }
            // Otherwise a new Proxy is made on each call, and calls on it go through transact.
            return new Stub.Proxy(obj);
        }

        /**
         * Gets the interface's IBinder.
         *
         * @return this binder
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the framework's interface query with the same descriptor the proxy
                // writes as its token.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_verified: {
                // Throws if the caller's interface token differs from DESCRIPTOR, which Proxy
                // writes first.
                data.enforceInterface(DESCRIPTOR);

                BasicInfo info;
                // A leading int marks presence. The proxy writes 1 followed by the object for
                // non-null info, or 0 for null, so 0 here yields a null argument.
                if ((0 != data.readInt())) {
                    info = BasicInfo.CREATOR.createFromParcel(data);
                } else {
                    info = null;
                }
                onVerified(info);
                // Marks the reply as successful. Proxy.readException reads this marker and throws
                // only if an exception was written in its place.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_verifyFailed: {
                data.enforceInterface(DESCRIPTOR);
                // Read as a plain string, matching writeString in the proxy.
                String failReason = data.readString();
                onVerifyFailed(failReason);
                reply.writeNoException();
                return true;
            }
            default: {
                // Codes other than the two calls and the interface query go to Binder's own
                // handling.
                return super.onTransact(code, data, reply, flags);
            }
            }
        }

        /**
         * class Proxy
         */
        public static class Proxy implements VerifyCallback {
            /**
             * The based object.
             */
            public IBinder mRemote;

            /**
             * Construct a Proxy.
             *
             * @param remote The based object.
             */
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * asBinder
             *
             * @return IBinder
             */
            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this proxy.
                return mRemote;
            }

            /**
             * Describe Interface.
             *
             * @return Interface Name.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * onVerified
             *
             * @param info basic info
             * @throws RemoteException remote exception
             */
            @Override
            public void onVerified(BasicInfo info) throws RemoteException {
                // Both parcels come from the shared pool and are returned to it in the finally
                // block, whether the call succeeds, falls back or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way call. A false status means the remote
                    // did not handle the code; the default implementation, if one is set, then
                    // gets the call instead.
                    boolean status = mRemote.transact(Stub.TRANSACTION_verified, data, reply, 0);
                    if (!status && (getDefaultImpl() != null)) {

                        getDefaultImpl().onVerified(info);
                        return;
                    }

                    // Rethrows any exception the remote side recorded in the reply. If no default
                    // is set, a false status also reaches this line.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * onVerifyFailed
             *
             * @param failReason verify failed reason
             * @throws RemoteException remote exception
             */
            @Override
            public void onVerifyFailed(String failReason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(failReason);

                    boolean status = mRemote.transact(Stub.TRANSACTION_verifyFailed, data, reply, 0);
                    // Same fallback as onVerified: it applies only when transact returns false and
                    // a default exists.
                    if (!status && (getDefaultImpl() != null)) {
                        getDefaultImpl().onVerifyFailed(failReason);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by all proxies and read through Stub.getDefaultImpl. Only
             * Stub.setDefaultImpl15 writes it.
             */
            public static VerifyCallback sDefaultImpl;
        }
    }

    /**
     * class Default
     */
    class Default implements VerifyCallback {

        /**
         * Empty body, so results passed to Default are dropped.
         */
        @Override
        public void onVerified(BasicInfo info) throws RemoteException {
        }

        @Override
        public void onVerifyFailed(String failReason) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Default has no binder behind it, so it returns null.
            return null;
        }

    }

}
