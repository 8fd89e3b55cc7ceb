package com.huawei.hwddmp.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the data bus service what happens on an authentication channel.
 */
public interface IAuthChannelListener extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.servicebus.IAuthChannelListener";

    void onChannelEstablished(long channelId, String busName, String deviceId, boolean isServer)
        throws RemoteException;

    void onDataReceived(long channelId, byte[] msgData) throws RemoteException;

    void onChannelClosed(long channelId, String requestId) throws RemoteException;

    void onChannelError(long channelId, String requestId, int errCode) throws RemoteException;

    abstract class Stub extends Binder implements IAuthChannelListener {
        static final int TRANSACTION_established = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_data = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_closed = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_error = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthChannelListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAuthChannelListener ? (IAuthChannelListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_established || code > TRANSACTION_error) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            long channelId = data.readLong();
            if (code == TRANSACTION_established) {
                onChannelEstablished(channelId, data.readString(), data.readString(), data.readInt() != 0);
            } else if (code == TRANSACTION_data) {
                onDataReceived(channelId, data.createByteArray());
            } else if (code == TRANSACTION_closed) {
                onChannelClosed(channelId, data.readString());
            } else {
                onChannelError(channelId, data.readString(), data.readInt());
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IAuthChannelListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel start(long channelId) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeLong(channelId);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onChannelEstablished(long channelId, String busName, String deviceId, boolean isServer)
                throws RemoteException {
                Parcel data = start(channelId);
                data.writeString(busName);
                data.writeString(deviceId);
                data.writeInt(isServer ? 1 : 0);
                send(TRANSACTION_established, data);
            }

            @Override
            public void onDataReceived(long channelId, byte[] msgData) throws RemoteException {
                Parcel data = start(channelId);
                data.writeByteArray(msgData);
                send(TRANSACTION_data, data);
            }

            @Override
            public void onChannelClosed(long channelId, String requestId) throws RemoteException {
                Parcel data = start(channelId);
                data.writeString(requestId);
                send(TRANSACTION_closed, data);
            }

            @Override
            public void onChannelError(long channelId, String requestId, int errCode) throws RemoteException {
                Parcel data = start(channelId);
                data.writeString(requestId);
                data.writeInt(errCode);
                send(TRANSACTION_error, data);
            }
        }
    }
}
