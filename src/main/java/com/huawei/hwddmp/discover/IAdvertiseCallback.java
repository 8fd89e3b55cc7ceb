package com.huawei.hwddmp.discover;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 设备发现广播回调接口
 */
@SuppressWarnings("unused")
public interface IAdvertiseCallback extends IInterface {
    /**
     * Binder interface descriptor.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.discover.IAdvertiseCallback";

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract class Stub extends Binder implements com.huawei.hwddmp.discover.IAdvertiseCallback {
        /**
         * Transaction codes are part of the wire contract, and both sides must use the same
         * numbering. Keep existing numbers when adding methods.
         */
        public static final int TRANSACTION_onStageChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static final int TRANSACTION_onStageFailed = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object, so a caller
            // in the same process gets it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.hwddmp.discover.IAdvertiseCallback interface,
         * generating a proxy if needed.
         *
         * @param obj object
         * @return AdvertiseCallback
         */
        public static com.huawei.hwddmp.discover.IAdvertiseCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process. Otherwise every call goes
            // through a Proxy over IPC.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof com.huawei.hwddmp.discover.IAdvertiseCallback)) {
                return ((com.huawei.hwddmp.discover.IAdvertiseCallback) iin);
            }
            return new Stub.Proxy(obj);
        }

        /**
         * get default impl
         *
         * @return default impl
         */
        public static com.huawei.hwddmp.discover.IAdvertiseCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * set default impl
         *
         * @param impl impl
         * @return boolean
         */
        public static boolean setDefaultImpl(com.huawei.hwddmp.discover.IAdvertiseCallback impl) {
            // The default impl can be set once per process, and a second call throws even when
            // impl is null. A null impl returns false and leaves the field unset.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the native binder object from which the interface implementation
         *
         * @return IBinder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }


        /**
         * on transact.
         *
         * @param code   code
         * @param data   data
         * @param reply  reply
         * @param flags  flags
         * @return
         * @throws RemoteException 远程调用异常.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the descriptor query that binder uses to identify this interface.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStageChanged: {
                    // Throws when the parcel's interface token is not this descriptor, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Reads must follow the Proxy's write order: the stage string, then the result
                    // int. No reply is written because both calls are one-way.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onStageChanged(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onStageFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Same read order as onStageChanged: the stage string, then the result int.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onStageFailed(_arg0, _arg1);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which returns false for them. The Proxy then
                    // sees a false status.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.huawei.hwddmp.discover.IAdvertiseCallback {
            public IBinder mRemote;

            /**
             * Proxy.
             *
             * @param remote remote
             */
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * as Binder
             *
             * @return remote
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * get Interface Descriptor
             *
             * @return string
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * on Stage Changed
             * @param stage stage
             * @param result result
             * @throws RemoteException RemoteException.
             */
            @Override
            public void onStageChanged(String stage, int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(stage);
                    _data.writeInt(result);
                    // The call is one-way, so it returns without waiting and passes no reply
                    // parcel. A false status means the remote did not handle the code, and the
                    // call then falls back to the default impl if one is set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStageChanged, _data, null,
                        IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onStageChanged(stage, result);
                    }
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when writing or
                    // transact throws.
                    _data.recycle();
                }
            }

            /**
             * onStageFailed
             * @param stage stage
             * @param result result
             * @throws RemoteException RemoteException.
             */
            @Override
            public void onStageFailed(String stage, int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(stage);
                    _data.writeInt(result);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStageFailed, _data, null,
                        IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onStageFailed(stage, result);
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Static and shared by every proxy of this interface in the process. It is set only
             * through Stub.setDefaultImpl.
             */
            public static com.huawei.hwddmp.discover.IAdvertiseCallback sDefaultImpl;

        }
    }

    /**
     * onStageChanged
     * @param stage stage
     * @param result result
     * @throws RemoteException 远程调用异常.
     */
    void onStageChanged(String stage, int result) throws RemoteException;

    /**
     * onStageFailed
     * @param stage stage
     * @param result result
     * @throws RemoteException 远程调用异常.
     */
    void onStageFailed(String stage, int result) throws RemoteException;

    /**
     * Default implementation for IAdvertiseCallback.
     */
    class Default implements IAdvertiseCallback {
        /**
         * No-op callbacks. asBinder returns null, so passing this object as a callback sends a
         * null binder.
         */
        @Override
        public void onStageChanged(String stage, int result) throws RemoteException {}

        @Override
        public void onStageFailed(String stage, int result) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
