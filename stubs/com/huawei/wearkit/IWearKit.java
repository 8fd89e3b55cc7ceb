package com.huawei.wearkit;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The wear service of the health app, reached through the binder that IWearBinderInterceptor
 * hands out. The service runs in another app and is not part of this one: asInterface hands on an
 * object only for a binder of this process, else null, which WearKitApi treats as not connected.
 */
public interface IWearKit extends IInterface {
    String DESCRIPTOR = "com.huawei.wearkit.IWearKit";

    void getDeviceList(int flag, IRealTimeCallback callback) throws RemoteException;

    void requestAuthorization(int flag, IBaseCallback callback) throws RemoteException;

    void readFromWearable(String deviceId, String param, IWearReadCallback callback) throws RemoteException;

    void writeToWearable(String deviceId, String requestHeader, byte[] buffer, String header,
        IWearWriteCallback callback) throws RemoteException;

    void pushMsgToWearable(String deviceId, String msgParams, IWearCommonCallback callback) throws RemoteException;

    void sendDeviceCommand(int flag, String deviceCommand, IRealTimeCallback callback) throws RemoteException;

    /** Lookup of the service object. */
    final class Stub {
        private Stub() {
        }

        public static IWearKit asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWearKit ? (IWearKit) local : null;
        }
    }
}
