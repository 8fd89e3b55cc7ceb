/*
 * Defines a Binder IPC contract with three calls that take at most one string. The Stub side
 * receives transactions and dispatches them to the implementing methods. Proxy packs each call
 * into a Parcel and sends it through a remote IBinder. asInterface chooses between the two. Both
 * sides must agree on the descriptor string and on transaction codes 1 (enableOnlineService), 2
 * (syncMsgService) and 3 (checkVideoService).
 */
package com.huawei.himovie;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActivationService extends IInterface {
    void checkVideoService(String str) throws RemoteException;

    void enableOnlineService() throws RemoteException;

    void syncMsgService(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements IActivationService {
        public Stub() {
            attachInterface(this, "com.huawei.himovie.IActivationService");
        }

        /**
         * Returns null for a null binder. A same-process binder that implements this interface
         * comes back as itself. Any other binder is wrapped in a Proxy so that calls go through
         * transact.
         */
        public static IActivationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.himovie.IActivationService");
            if (iin == null || !(iin instanceof IActivationService)) {
                return new Proxy(obj);
            }
            return (IActivationService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * The nested checks map code 1 to enableOnlineService, 2 to syncMsgService and 3 to
         * checkVideoService. INTERFACE_TRANSACTION is answered with the descriptor, and any other
         * code falls through to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != INTERFACE_TRANSACTION) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString("com.huawei.himovie.IActivationService");
                        return true;
                    }
                    // enforceInterface rejects data that was not written with this interface
                    // token, before any argument is read.
                    data.enforceInterface("com.huawei.himovie.IActivationService");
                    checkVideoService(data.readString());
                    // Writing the no-exception header lets the caller's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface("com.huawei.himovie.IActivationService");
                syncMsgService(data.readString());
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("com.huawei.himovie.IActivationService");
            enableOnlineService();
            reply.writeNoException();
            return true;
        }

        static class Proxy implements IActivationService {
            private IBinder remote;

            Proxy(IBinder remote2) {
                this.remote = remote2;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void enableOnlineService() throws RemoteException {
                // Parcels are taken from a pool and recycled in finally, even if transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.himovie.IActivationService");
                    // Flags 0 makes a blocking call that waits for the reply. readException then
                    // rethrows any exception reported by the remote side.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void syncMsgService(String uuid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.himovie.IActivationService");
                    // The string is written after the token, in the same order that onTransact
                    // reads it back.
                    data.writeString(uuid);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void checkVideoService(String uuid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.himovie.IActivationService");
                    data.writeString(uuid);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
