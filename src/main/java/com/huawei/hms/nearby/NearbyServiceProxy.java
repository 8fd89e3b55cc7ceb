/*
 * Acts as an INearbyService stub that forwards service calls to a delegate fetched once, in the
 * constructor, from the NearbyServiceConnector singleton for the given context and action. The
 * scanning, broadcasting, connection, data, lifecycle and Wi-Fi share calls pass their arguments
 * through and return the delegate's status unchanged, and RemoteException propagates to the
 * caller. attachBinder and initService do nothing, so no binder setup happens through this proxy.
 * getCallbacks exposes the delegate's DataCallbackManager only when the delegate is a
 * NearbyServiceImpl. That is how NearbyServiceApi.getCallbackHandle, and in turn
 * TransferEngineImpl, finds its data listener.
 */
package com.huawei.hms.nearby;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.nearby.common.AppAuthInfo;
import com.huawei.hms.nearby.common.INearbyService;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectOption;
import com.huawei.hms.nearby.discovery.IConnectCallback;
import com.huawei.hms.nearby.discovery.IScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.IDataCallback;

import java.util.List;

/**
 * Nearby service Proxy stub.
 */
public class NearbyServiceProxy extends INearbyService.Stub {

    /**
     * Fixed at construction; the proxy never asks the connector again, so every call goes to this
     * same delegate.
     */
    private INearbyService delegate;

    public NearbyServiceProxy(Context context, String nearbyServiceAction) {
        // Receives the same context and action that NearbyServiceApi.getInstance was given when it
        // created this proxy.
        delegate = NearbyServiceConnector.getInstance(context, nearbyServiceAction).getService();
    }

    public DataCallbackManager getCallbacks() {
        // Returns null for any other delegate type, so callers such as TransferEngineImpl must
        // treat the manager as optional.
        return (delegate instanceof NearbyServiceImpl) ? ((NearbyServiceImpl) delegate).getDataCallbackManager() : null;
    }

    @Override
    public void attachBinder(IBinder binder) throws RemoteException {
        // null implementation
    }

    @Override
    public void initService(IBinder binder, AppAuthInfo appInfo) throws RemoteException {
        // null implementation
    }

    @Override
    public void initialize() throws RemoteException {
        // initialize, release and registerWifiShareCallback are forwarded here, but
        // NearbyServiceApi has no method that reaches them.
        delegate.initialize();
    }

    @Override
    public void release() throws RemoteException {
        delegate.release();
    }

    @Override
    public int startScan(String service, IScanEndpointCallback callback, ScanOption scanOption) throws RemoteException {
        return delegate.startScan(service, callback, scanOption);
    }

    @Override
    public int stopDiscoveryEndpoint(String endpointId) throws RemoteException {
        return this.delegate.stopDiscoveryEndpoint(endpointId);
    }

    @Override
    public void stopAll() throws RemoteException {
        this.delegate.stopAll();
    }

    @Override
    public void stopBroadcast(String serviceId) throws RemoteException {
        this.delegate.stopBroadcast(serviceId);
    }

    @Override
    public int startBroadcast(String serviceId, String endpointId, IConnectCallback callback, BroadcastOption advertiseOption) throws RemoteException {
        return this.delegate.startBroadcast(serviceId, endpointId, callback, advertiseOption);
    }

    @Override
    public int requestConnection(String endpointId, String name, IConnectCallback callback) throws RemoteException {
        return this.delegate.requestConnection(endpointId, name, callback);
    }

    @Override
    public int startConnection(String endpointId, String name, IConnectCallback callback, ConnectOption connectOption) throws RemoteException {
        return this.delegate.startConnection(endpointId, name, callback, connectOption);
    }

    @Override
    public void disconnect(String endpointId) throws RemoteException {
        this.delegate.disconnect(endpointId);
    }

    @Override
    public void rejectConnection(String endpointId) throws RemoteException {
        this.delegate.rejectConnection(endpointId);
    }

    /**
     * The int returned is the delegate's status. TransferEngineImpl treats 0 as success and turns
     * any other value into an ApiException.
     */
    @Override
    public int sendData(List<String> endpointIdList, Data data) throws RemoteException {
        return this.delegate.sendData(endpointIdList, data);
    }

    @Override
    public int registerDataCallback(String packageName, IDataCallback callback) throws RemoteException {
        return this.delegate.registerDataCallback(packageName, callback);
    }

    @Override
    public int cancelTransfer(long dataId) throws RemoteException {
        return this.delegate.cancelTransfer(dataId);
    }

    @Override
    public void registerWifiShareCallback(String appId, WifiShareCallback callback) throws RemoteException {
        this.delegate.registerWifiShareCallback(appId, callback);
    }
}
