/*
 * Binder interface the car-control service publishes for other apps: one sendMessage call that
 * carries a CommandInfo and a callback binder. Clients call Stub.asInterface on the bound IBinder
 * and use the returned Proxy. The Proxy marshals the request and blocks until the service's
 * onTransact has run and replied. The service's Stub wraps the callback binder with
 * ICollaborativeCarCtrlCallback.Stub.asInterface and later reports results through it, so the
 * result arrives separately from the reply to sendMessage.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICollaborativeCarCtrlService extends IInterface {
    static final String DESCRIPTOR = "com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlService";

    public static abstract class Stub extends Binder implements ICollaborativeCarCtrlService {
        static final int TRANSACTION_sendMessage = 1;

        public static class Proxy implements ICollaborativeCarCtrlService {
            public static ICollaborativeCarCtrlService sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlService";
            }

            /**
             * Writes the descriptor token, a presence flag, the CommandInfo fields, then the
             * callback's binder, which may be null. The reply carries only an exception or the
             * written-back CommandInfo, never a result code.
             */
            public void sendMessage(CommandInfo commandInfo, ICollaborativeCarCtrlCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder callbackBinder = null;
                try {
                    data.writeInterfaceToken("com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlService");
                    if (commandInfo != null) {
                        data.writeInt(1);
                        commandInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    }
                    // Passes the callback as a binder reference, so the service can call it after
                    // this transaction has returned.
                    data.writeStrongBinder(callbackBinder);
                    // If the remote does not handle the transaction and a default implementation
                    // is set, the call goes to that default. Otherwise any exception thrown in the
                    // service is rethrown here.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendMessage(commandInfo, callback);
                    } else {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            // Copies the service's written-back values into the caller's
                            // CommandInfo. The service writes 1 only when it received a non-null
                            // CommandInfo.
                            commandInfo.readFromParcel(reply);
                        }
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlService");
        }

        public static ICollaborativeCarCtrlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlService");
            if (localInterface == null || !(localInterface instanceof ICollaborativeCarCtrlService)) {
                return new Proxy(binder);
            }
            return (ICollaborativeCarCtrlService) localInterface;
        }

        public static ICollaborativeCarCtrlService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Allows one default per process; a second call throws and a null argument returns false.
         */
        public static boolean setDefaultImpl(ICollaborativeCarCtrlService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Sends transaction 1 to sendMessage, reading arguments in the order Proxy.sendMessage
         * writes them; other codes go to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is INTERFACE_TRANSACTION: answer with the descriptor
            if (code != 1598968902) {
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlService");
                CommandInfo commandInfo = data.readInt() != 0 ? CommandInfo.CREATOR.createFromParcel(data) : null;
                // A null callback binder becomes a null callback, which the service's
                // implementation then has to handle.
                sendMessage(commandInfo, com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                if (commandInfo != null) {
                    reply.writeInt(1);
                    // Flag 1 marks this as a return value, sending the request back to the caller
                    // after sendMessage returns.
                    commandInfo.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            reply.writeString("com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlService");
            return true;
        }
    }

    /**
     * Do-nothing implementation that can serve as the default fallback.
     */
    public static class Default implements ICollaborativeCarCtrlService {
        public IBinder asBinder() {
            return null;
        }

        public void sendMessage(CommandInfo commandInfo, ICollaborativeCarCtrlCallback callback) throws RemoteException {
        }
    }

    void sendMessage(CommandInfo commandInfo, ICollaborativeCarCtrlCallback callback) throws RemoteException;
}
