package com.huawei.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The system's service that hands out services of peer devices, as SpeManager binds it. It lives
 * in another process: asInterface hands on an object only for a binder of this process, else null,
 * which SpeManager treats as not bound.
 */
public interface ISpeService extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.service.ISpeService";

    void requestService(String deviceId, String serviceName, IBinderCallback callback) throws RemoteException;

    void connectPeerService(String deviceId, String peerPkgName, String serviceName, IBinderCallback callback)
        throws RemoteException;

    void closeConnection(String deviceId, String serviceName, String connectionId) throws RemoteException;

    void removeService(String serviceName) throws RemoteException;

    abstract class Stub extends Binder implements ISpeService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ISpeService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISpeService ? (ISpeService) local : null;
        }
    }
}
