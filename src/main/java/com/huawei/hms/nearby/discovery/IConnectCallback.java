package com.huawei.hms.nearby.discovery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * This is used for the connect callback caller.
 */
public interface IConnectCallback extends IInterface {

    /**
     * On connection initiated.
     *
     * @param endpointId   unique strings that identify endpoints.
     * @param connectInfo  information about the connection.
     * @throws RemoteException on a binder failure.
     */
    void onConnectionInitiated(String endpointId,
                               ConnectInfo connectInfo) throws RemoteException;

    /**
     * On connection result.
     *
     * @param endpointId   unique strings that identify endpoints.
     * @param statusCode   The status of requesting connection.
     * @throws RemoteException on a binder failure.
     */
    void onResult(String endpointId, int statusCode) throws RemoteException;

    /**
     * On connection result with channel policy.
     *
     * @param endpointId   unique strings that identify endpoints.
     * @param statusCode   The status of requesting connection.
     * @param channelPolicy   {@link ChannelPolicy}
     * @throws RemoteException on a binder failure.
     */
    void onResultWithPolicy(String endpointId, int statusCode, ChannelPolicy channelPolicy) throws RemoteException;

    /**
     * On disconnected.
     *
     * @param endpointId unique strings that identify endpoints.
     * @throws RemoteException on a binder failure.
     */
    void onDisconnected(String endpointId) throws RemoteException;

    /**
     * Reads a parcelable that is preceded by an int flag. Zero means null and nothing more is
     * read; any other value means the object's own data follows.
     */
    class ParcelHelper {
        private static <T> T readFromParcel(Parcel paramParcel, Parcelable.Creator<T> paramCreator) {
            if (paramParcel.readInt() != 0) {
                return paramCreator.createFromParcel(paramParcel);
            }
            return null;
        }

        public static Object readNullableParcelable(Parcel paramParcel, Parcelable.Creator paramCreator) {
            return readFromParcel(paramParcel, paramCreator);
        }
    }

    abstract class ConnectCallbackStub extends Binder implements IConnectCallback {

        private static final String DESCRIPTOR = "com.huawei.hms.nearby.discovery.IConnectCallback";

        /**
         * A null binder gives null. A binder in the same process that already holds this interface
         * is returned directly, which skips marshalling. Anything else is wrapped in a proxy.
         */
        public static IConnectCallback asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            android.os.IInterface iInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof IConnectCallback)) {
                return (IConnectCallback) iInterface;
            }
            return new ConnectCallbackProxy(paramIBinder);
        }

        /**
         * Wraps a remote binder; only asBinder() is backed, the callback methods are not supported.
         */
        public static class ConnectCallbackProxy implements IConnectCallback {

            private IBinder binder;

            public ConnectCallbackProxy(IBinder paramIBinder) {
                this.binder = paramIBinder;

            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void onConnectionInitiated(String endpointId, ConnectInfo connectInfo) throws RemoteException {
                throw new UnsupportedOperationException();
            }

            @Override
            public void onResult(String endpointId, int statusCode) throws RemoteException {
                throw new UnsupportedOperationException();
            }

            @Override
            public void onResultWithPolicy(String endpointId, int statusCode, ChannelPolicy channelPolicy)
                    throws RemoteException {
                throw new UnsupportedOperationException();
            }

            @Override
            public void onDisconnected(String endpointId) throws RemoteException {
                throw new UnsupportedOperationException();
            }

        }

        public ConnectCallbackStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry the interface token. Checking it first rejects parcels
            // written for another interface before any argument is read.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Answers the descriptor query directly, without entering the switch.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // These transaction codes are the wire contract with the caller: 1 is initiated, 2 is
            // result with policy, 3 is disconnected, 4 is plain result. They do not follow the
            // declaration order, and renumbering them breaks existing callers.
            switch (code) {
                case 1:
                    // Arguments are read in the caller's write order: the endpoint id, then the
                    // flagged ConnectInfo, which may be null.
                    onConnectionInitiated(data.readString(),
                            (ConnectInfo) ParcelHelper.readNullableParcelable(data, ConnectInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                case 2:
                    // The order is endpoint id, then status code, then a flagged ChannelPolicy
                    // that may be null.
                    onResultWithPolicy(data.readString(), data.readInt(),
                            (ChannelPolicy) ParcelHelper.readNullableParcelable(data, ChannelPolicy.CREATOR));
                    reply.writeNoException();
                    return true;
                case 3:
                    onDisconnected(data.readString());
                    reply.writeNoException();
                    return true;
                case 4:
                    onResult(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
