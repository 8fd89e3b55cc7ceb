/*
 * Defines a Binder IPC interface with a single operate call that takes a string and returns a
 * string. Stub is the service side: onTransact unpacks the parcel, calls the implementation's
 * operate and writes back its result. Proxy is the client side: it packs the request into a parcel
 * and sends it through transact. asInterface chooses between them, returning the local object when
 * the binder lives in the same process. A static default implementation, kept on Proxy, is used
 * only when the remote transact reports that it did not handle the call.
 */
package com.huawei.wallet.kit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKitOpenService extends IInterface {
    String DESCRIPTOR = "com.huawei.wallet.kit.IKitOpenService";

    abstract class Stub extends Binder implements IKitOpenService {
        public static final int TRANSACTION_operate = 1;
        public Stub(){
            super();
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it for same-process callers, so no parceling is needed.
            this.attachInterface(this, "com.huawei.wallet.kit.IKitOpenService");
        }



        public static  IKitOpenService getDefaultImpl(){
            return IKitOpenService.Stub.Proxy.sDefaultImpl;
        }

        /**
         * A second call throws even if its argument is null; a null argument on the first call
         * leaves the default unset and returns false.
         */
        public static boolean setDefaultImpl51(IKitOpenService impl) {
            if (IKitOpenService.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                IKitOpenService.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IKitOpenService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null local interface means the binder is in this process, so it is returned
            // directly; otherwise a Proxy wraps the remote binder.
            IInterface iInterface = binder.queryLocalInterface("com.huawei.wallet.kit.IKitOpenService");
            if ((iInterface != null) && (iInterface instanceof IKitOpenService)) {
                return (IKitOpenService) iInterface;
            }
            return new IKitOpenService.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor query transaction
            if (code != 1598968902) {
                if (code != TRANSACTION_operate) {
                    return super.onTransact(code, data, reply, flags);

                }
                // Throws unless the caller's parcel begins with the matching interface token that
                // Proxy.operate writes.
                data.enforceInterface("com.huawei.wallet.kit.IKitOpenService");
                String result = operate(data.readString());
                // The no-exception header must be written first because Proxy.operate calls
                // readException before readString.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            reply.writeString("com.huawei.wallet.kit.IKitOpenService");
            return true;
        }

        public static class Proxy implements IKitOpenService {
            public static IKitOpenService sDefaultImpl;
            public IBinder mRemote;


            public Proxy(IBinder remote){
                this.mRemote = remote;
            }
            @Override
            public IBinder asBinder(){
                return this.mRemote;
            }
            public String  getInterfaceDescriptor(){
                return "com.huawei.wallet.kit.IKitOpenService";
            }
            @Override
            public String operate(String request) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.kit.IKitOpenService");
                    data.writeString(request);
                    // transact returns false when the remote did not handle the code; only then,
                    // and only if a default is set, is the call redirected to the default, whose
                    // result skips reply parsing.
                    if ((!this.mRemote.transact(IKitOpenService.Stub.TRANSACTION_operate, data, reply, 0)) && (getDefaultImpl() != null))
                        return getDefaultImpl().operate(request);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }
    String operate(String request) throws RemoteException;

    /**
     * Implementation that returns null for both methods, usable as a placeholder default.
     */
    static class Default implements IKitOpenService
    {
        @Override
        public IBinder asBinder()
        {
            return null;
        }

        @Override
        public String operate(String request) throws RemoteException
        {
            return null;
        }
    }

}
