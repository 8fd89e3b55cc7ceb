/*
 * Defines a Binder IPC contract for a remote object that exposes a wrapped object, an active flag,
 * and pause, resume and destroy lifecycle calls. Stub is the receiving side: onTransact decodes
 * each transaction code and dispatches it to the local implementation's method. Proxy is the
 * calling side: each method writes the interface token, sends the matching code through the remote
 * binder and reads the reply. When the remote does not handle a code, the Proxy falls back to a
 * process-wide default implementation. Default is a placeholder whose methods return null or
 * false, or do nothing.
 */
package com.huawei.openalliance.ad.ppskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.ads.dynamic.IObjectWrapper;

public interface IVmallWebViewClientDelegate extends IInterface {
    /**
     * Interface token. The Proxy writes it before every call, and enforceInterface in Stub checks
     * it. Both sides must use the same string, or the incoming call is rejected.
     */
    String DESCRIPTOR = "com.huawei.hms.ads.uiengine.IVmallWebViewClientDelegate";

    IObjectWrapper getWrapper() throws RemoteException;

    boolean isActive() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onDestroy() throws RemoteException;

    public static abstract class Stub extends Binder implements IVmallWebViewClientDelegate {
        /**
         * These codes must match the ones the Proxy sends and the branches in onTransact.
         */
        static final int TRANSACTION_getWrapper = 1;
        static final int TRANSACTION_isActive = 2;
        static final int TRANSACTION_onPause = 3;
        static final int TRANSACTION_onResume = 4;
        static final int TRANSACTION_onDestroy = 5;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly to callers in the same process, with no Parcel marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IVmallWebViewClientDelegate getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Resolves a binder in three ways. A null binder gives null. A binder whose local
         * interface is this type is returned as itself. Any other binder is wrapped in a new
         * Proxy, and every such call creates a fresh Proxy.
         */
        public static IVmallWebViewClientDelegate asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof IVmallWebViewClientDelegate) {
                return (IVmallWebViewClientDelegate) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        /**
         * The default can be stored only once. Once one is set, a further call throws
         * IllegalStateException. Passing null stores nothing and returns false, so a later call
         * can still set a default.
         */
        public static boolean setDefaultImpl(IVmallWebViewClientDelegate iVmallWebViewClientDelegate) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iVmallWebViewClientDelegate != null) {
                Proxy.sDefaultImpl = iVmallWebViewClientDelegate;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Nested checks map each code to its method. INTERFACE_TRANSACTION replies with the
            // descriptor only, and unknown codes fall through to Binder's own handling. Each known
            // code checks the token before running the method, then writes the no-exception marker
            // before any result. This matches the Proxy, which calls readException before reading
            // the value.
            if (i != INTERFACE_TRANSACTION) {
                if (i != TRANSACTION_getWrapper) {
                    boolean z = false;
                    if (i != TRANSACTION_isActive) {
                        if (i != TRANSACTION_onPause) {
                            if (i != TRANSACTION_onResume) {
                                if (i != TRANSACTION_onDestroy) {
                                    return super.onTransact(i, parcel, parcel2, i2);
                                }
                                parcel.enforceInterface(DESCRIPTOR);
                                onDestroy();
                            } else {
                                parcel.enforceInterface(DESCRIPTOR);
                                onResume();
                            }
                        } else {
                            parcel.enforceInterface(DESCRIPTOR);
                            onPause();
                        }
                        parcel2.writeNoException();
                        return true;
                    }
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean isActive = isActive();
                    parcel2.writeNoException();
                    if (isActive) {
                        z = true;
                    }
                    // The boolean travels as an int, 1 or 0. The Proxy turns any non-zero int back
                    // into true.
                    parcel2.writeInt(z ? 1 : 0);
                    return true;
                }
                parcel.enforceInterface(DESCRIPTOR);
                IObjectWrapper wrapper = getWrapper();
                parcel2.writeNoException();
                // A null wrapper is sent as a null binder, so the receiving Proxy reads back a
                // null binder.
                parcel2.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
                return true;
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }

        public static class Proxy implements IVmallWebViewClientDelegate {
            /**
             * A single static field shared by every Proxy instance; it is assigned only through
             * Stub.setDefaultImpl.
             */
            public static IVmallWebViewClientDelegate sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IObjectWrapper getWrapper() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVmallWebViewClientDelegate.DESCRIPTOR);
                    // transact returns false when the remote did not handle this code. In that
                    // case, if a default implementation is set, the call goes to it and the reply
                    // parcel is never read. Otherwise the reply is read as usual.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getWrapper, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getWrapper();
                    }
                    obtain2.readException();
                    return IObjectWrapper.Stub.asInterface(obtain2.readStrongBinder());
                } finally {
                    // Both parcels are recycled in finally. They go back to the pool even when
                    // readException throws or the default path returns early.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so passing the proxy on to
                // another process sends the original remote object.
                return this.mRemote;
            }

            @Override
            public boolean isActive() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVmallWebViewClientDelegate.DESCRIPTOR);
                    boolean z = false;
                    if (!this.mRemote.transact(Stub.TRANSACTION_isActive, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isActive();
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onPause() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVmallWebViewClientDelegate.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onPause, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        // The same fallback as getWrapper. With no default set, the reply is
                        // checked for a remote exception, which readException rethrows here.
                        Stub.getDefaultImpl().onPause();
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onResume() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVmallWebViewClientDelegate.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onResume, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onResume();
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onDestroy() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVmallWebViewClientDelegate.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onDestroy, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDestroy();
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return IVmallWebViewClientDelegate.DESCRIPTOR;
            }
        }
    }

    /**
     * Every method returns null or false, or does nothing. Because asBinder returns null, this
     * object has no binder to pass to another process.
     */
    public static class Default implements IVmallWebViewClientDelegate {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override
        public IObjectWrapper getWrapper() {
            return null;
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }
    }
}
