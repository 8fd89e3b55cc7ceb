/*
 * Defines a Binder interface with one call, createView, which takes an IObjectWrapper and an
 * optional Bundle and returns an IVmallWebViewClientDelegate. On the receiving side the stub
 * unpacks incoming transactions and calls createView. On the calling side Proxy packs the
 * arguments into a Parcel and sends them through a remote IBinder. asInterface chooses between a
 * local object and a Proxy. Both sides must agree on the descriptor, transaction code 1 and
 * argument order.
 */
package com.huawei.openalliance.ad.ppskit;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.ads.dynamic.IObjectWrapper;

public interface VmallWebViewClientCreator extends IInterface {

    /**
     * Proxy writes this as the interface token and onTransact checks it with enforceInterface, so
     * both ends must use this exact string.
     */
    String VMALL_WEB_VIEW_CLIENT_CREATOR_DESCRIPTOR =
            "com.huawei.hms.ads.uiengine.IVmallWebViewClientCreator";

    IVmallWebViewClientDelegate createView(IObjectWrapper paramIObjectWrapper,
            Bundle paramBundle) throws RemoteException;

    abstract class VmallWebViewClientCreatorStub extends Binder
            implements VmallWebViewClientCreator {

        /**
         * Matches the literal 1 used in Proxy's transact call and in the onTransact case.
         */
        static final int TRANSACTION_invoke = 1;

        public static VmallWebViewClientCreator getDefaultImpl() {
            return VmallWebViewClientCreatorStub.Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder. Returns the local object when the binder was attached in
         * this process under the descriptor. Otherwise returns a Proxy that forwards calls over
         * the binder.
         */
        public static VmallWebViewClientCreator asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            IInterface localIInterface = paramIBinder
                    .queryLocalInterface("com.huawei.hms.ads"
                            + ".uiengine.IVmallWebViewClientCreator");
            if ((localIInterface instanceof VmallWebViewClientCreator)) {
                return (VmallWebViewClientCreator) localIInterface;
            }
            return new VmallWebViewClientCreatorStub.Proxy(paramIBinder);
        }

        /**
         * Sets the fallback only once. A call after a non-null one throws IllegalStateException,
         * and a null argument leaves it unset and returns false.
         */
        public static boolean setDefaultImpl(
                VmallWebViewClientCreator paramIVmallWebViewClientCreator) {
            if (VmallWebViewClientCreatorStub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (paramIVmallWebViewClientCreator != null) {
                VmallWebViewClientCreatorStub.Proxy.sDefaultImpl =
                        paramIVmallWebViewClientCreator;
                return true;
            }
            return false;
        }

        public VmallWebViewClientCreatorStub() {
            // Attaching this object under the descriptor lets queryLocalInterface in asInterface
            // return it directly instead of a Proxy.
            attachInterface(this, VMALL_WEB_VIEW_CLIENT_CREATOR_DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2,
                int paramInt2) throws RemoteException {
            // INTERFACE_TRANSACTION is answered by writing the descriptor, code 1 runs createView,
            // and any other code goes to Binder's default handling.
            if (paramInt1 != INTERFACE_TRANSACTION) {
                switch (paramInt1) {
                    default:
                        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                    case 1:
                        paramParcel1.enforceInterface(VMALL_WEB_VIEW_CLIENT_CREATOR_DESCRIPTOR);
                        IObjectWrapper localIObjectWrapper = IObjectWrapper.Stub
                                .asInterface(paramParcel1.readStrongBinder());
                        Bundle localBundle;
                        // An int flag comes before the Bundle: nonzero means a Bundle follows,
                        // zero means null. This mirrors the 1 or 0 that Proxy writes.
                        if (paramParcel1.readInt() != 0) {
                            localBundle = Bundle.CREATOR.createFromParcel(paramParcel1);
                        } else {
                            localBundle = null;
                        }
                        IVmallWebViewClientDelegate localDelegate = createView(localIObjectWrapper, localBundle);
                        // writeNoException comes before the result so the caller's readException
                        // finds no error and then reads the binder. A null delegate is sent as a
                        // null binder.
                        paramParcel2.writeNoException();
                        IBinder localBinder;
                        if (localDelegate != null) {
                            localBinder = localDelegate.asBinder();
                        } else {
                            localBinder = null;
                        }
                        paramParcel2.writeStrongBinder(localBinder);
                        return true;
                }
            }
            paramParcel2.writeString(VMALL_WEB_VIEW_CLIENT_CREATOR_DESCRIPTOR);
            return true;
        }

        public static class Proxy implements VmallWebViewClientCreator {
            private IBinder remote;
            /**
             * Static and shared by all proxies. It is set through setDefaultImpl and used only
             * when transact returns false.
             */
            public static VmallWebViewClientCreator sDefaultImpl;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IVmallWebViewClientDelegate createView(IObjectWrapper paramIObjectWrapper,
                    Bundle paramBundle) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, including
                // on the early default-impl return.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IVmallWebViewClientDelegate _result;
                try {
                    _data.writeInterfaceToken(VMALL_WEB_VIEW_CLIENT_CREATOR_DESCRIPTOR);
                    _data.writeStrongBinder(paramIObjectWrapper != null ? paramIObjectWrapper.asBinder() : null);
                    if (paramBundle != null) {
                        _data.writeInt(1);
                        paramBundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // If transact reports failure and a default implementation is set, that
                    // implementation answers the call locally. Otherwise readException rethrows
                    // any exception the remote side wrote, before the result binder is read.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status && VmallWebViewClientCreatorStub.getDefaultImpl() != null) {
                        return VmallWebViewClientCreatorStub.getDefaultImpl().createView(paramIObjectWrapper, paramBundle);
                    }

                    _reply.readException();
                    _result = IVmallWebViewClientDelegate.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return VmallWebViewClientCreator.VMALL_WEB_VIEW_CLIENT_CREATOR_DESCRIPTOR;
            }
        }
    }

    /**
     * A fallback that creates nothing: createView and asBinder both return null.
     */
    class DefaultImpl implements VmallWebViewClientCreator {
        @Override
        public IVmallWebViewClientDelegate createView(IObjectWrapper paramIObjectWrapper,
                                                      Bundle paramBundle) {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
