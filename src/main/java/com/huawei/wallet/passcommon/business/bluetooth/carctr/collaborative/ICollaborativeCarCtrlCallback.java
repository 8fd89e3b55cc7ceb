/*
 * Binder interface through which the car-control service reports a result code for a command back
 * to the app that sent it. A client implements Stub to receive notifyResult calls. The service
 * side wraps the received binder with asInterface and gets either the object itself, in the same
 * process, or a Proxy that marshals the call. notifyResult is a blocking transaction: the proxy
 * waits for the reply, then copies the CommandInfo written back by the receiver into its own
 * argument.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICollaborativeCarCtrlCallback extends IInterface {
    static final String DESCRIPTOR = "com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlCallback";

    public static abstract class Stub extends Binder implements ICollaborativeCarCtrlCallback {
        static final int TRANSACTION_notifyResult = 1;

        /**
         * Marshals calls to a remote callback binder. The payload is the descriptor token, a
         * presence flag for CommandInfo, the CommandInfo fields, then the result code.
         */
        public static class Proxy implements ICollaborativeCarCtrlCallback {
            /**
             * Shared fallback used when a transaction is not handled; it can be set at most once,
             * through setDefaultImpl.
             */
            public static ICollaborativeCarCtrlCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlCallback";
            }

            public void notifyResult(CommandInfo commandInfo, int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlCallback");
                    if (commandInfo != null) {
                        data.writeInt(1);
                        commandInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(resultCode);
                    // If transact returns false and a default implementation is set, the call goes
                    // to that local object instead. Otherwise the reply is read, and readException
                    // rethrows any exception raised by the receiver.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyResult(commandInfo, resultCode);
                    } else {
                        reply.readException();
                        // The receiver writes 1 before the CommandInfo only when it received one,
                        // so a null argument here is matched by 0 in the reply.
                        if (reply.readInt() != 0) {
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
            attachInterface(this, "com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlCallback");
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and a Proxy otherwise.
         */
        public static ICollaborativeCarCtrlCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlCallback");
            if (localInterface == null || !(localInterface instanceof ICollaborativeCarCtrlCallback)) {
                return new Proxy(binder);
            }
            return (ICollaborativeCarCtrlCallback) localInterface;
        }

        public static ICollaborativeCarCtrlCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Throws if a default is already set; a null impl leaves it unset and returns false.
         */
        public static boolean setDefaultImpl(ICollaborativeCarCtrlCallback impl) {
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
         * Reads the arguments in the order Proxy.notifyResult writes them and calls notifyResult.
         * It then writes the CommandInfo back with the return-value flag, so the caller sees any
         * changes.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is INTERFACE_TRANSACTION: answer with the descriptor
            if (code != 1598968902) {
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                // enforceInterface rejects a parcel whose token does not match this descriptor.
                data.enforceInterface("com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlCallback");
                CommandInfo commandInfo = data.readInt() != 0 ? CommandInfo.CREATOR.createFromParcel(data) : null;
                notifyResult(commandInfo, data.readInt());
                reply.writeNoException();
                if (commandInfo != null) {
                    reply.writeInt(1);
                    commandInfo.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            reply.writeString("com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative.ICollaborativeCarCtrlCallback");
            return true;
        }
    }

    /**
     * No-op implementation that can serve as the default fallback.
     */
    public static class Default implements ICollaborativeCarCtrlCallback {
        public IBinder asBinder() {
            return null;
        }

        public void notifyResult(CommandInfo commandInfo, int resultCode) throws RemoteException {
        }
    }

    void notifyResult(CommandInfo commandInfo, int resultCode) throws RemoteException;
}
