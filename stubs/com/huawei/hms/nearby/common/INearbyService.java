/*
 * Stand-in for the nearby service's binder interface (AIDL).
 */
package com.huawei.hms.nearby.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.nearby.WifiShareCallback;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectOption;
import com.huawei.hms.nearby.discovery.IConnectCallback;
import com.huawei.hms.nearby.discovery.IScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.IDataCallback;

import java.util.List;

public interface INearbyService extends IInterface {
    void attachBinder(IBinder binder) throws RemoteException;

    void initService(IBinder binder, AppAuthInfo appInfo) throws RemoteException;

    void initialize() throws RemoteException;

    void release() throws RemoteException;

    int startScan(String service, IScanEndpointCallback callback, ScanOption option) throws RemoteException;

    int stopDiscoveryEndpoint(String endpointId) throws RemoteException;

    void stopAll() throws RemoteException;

    void stopBroadcast(String serviceId) throws RemoteException;

    int startBroadcast(String serviceId, String endpointId, IConnectCallback callback, BroadcastOption option)
        throws RemoteException;

    int requestConnection(String endpointId, String name, IConnectCallback callback) throws RemoteException;

    int startConnection(String endpointId, String name, IConnectCallback callback, ConnectOption option)
        throws RemoteException;

    void disconnect(String endpointId) throws RemoteException;

    void rejectConnection(String endpointId) throws RemoteException;

    int sendData(List<String> endpointIdList, Data data) throws RemoteException;

    int registerDataCallback(String packageName, IDataCallback callback) throws RemoteException;

    int cancelTransfer(long dataId) throws RemoteException;

    void registerWifiShareCallback(String appId, WifiShareCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements INearbyService {
        // Stand-in: hands back an in-process service only; the remote service's binder protocol
        // is not rebuilt here.
        public static INearbyService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(INearbyService.class.getName());
            return local instanceof INearbyService ? (INearbyService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
