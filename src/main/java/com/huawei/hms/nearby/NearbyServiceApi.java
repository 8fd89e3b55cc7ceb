package com.huawei.hms.nearby;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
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
 * Process-wide entry point to the Nearby service. Each method forwards to the proxy and returns
 * its status code unchanged, where 0 means success to callers such as TransferEngineImpl.
 */
public class NearbyServiceApi extends HuaweiApi {

    private static final Api API = new Api<>("nearby.connectin.api");

    /**
     * Static, so every instance shares one client builder.
     */
    private static final NearbyClientBuilder stubCache = new NearbyClientBuilder();

    /**
     * Volatile so other threads never see a partly built instance through the unlocked first
     * check.
     */
    private static volatile NearbyServiceApi instance;

    private INearbyService.Stub serviceProxy;

    private NearbyServiceApi(Context context, String nearbyServiceAction) {
        // The proxy is built once, here, so it is bound to the context and action of whichever
        // call created the instance.
        super(context, API, null, stubCache, 601401200);
        this.serviceProxy = new NearbyServiceProxy(context, nearbyServiceAction);
    }

    /**
     * Double-checked locking: only the first call builds the instance. Later context and action
     * arguments are ignored, even when they differ.
     */
    public static NearbyServiceApi getInstance(Context context, String nearbyServiceAction) {
        if (instance == null) {
            synchronized (NearbyServiceApi.class) {
                if (instance == null) {
                    instance = new NearbyServiceApi(context, nearbyServiceAction);
                }
            }
        }
        return instance;
    }

    /**
     * Start scan to discover nearby endpoints
     *
     * @param service          Service identifier
     * @param callback         Callback to be notified of scan events
     * @param scanOption       Scan options
     */
    public int startScan(String service, IScanEndpointCallback callback, ScanOption scanOption)
            throws RemoteException {
        return this.serviceProxy.startScan(service, callback, scanOption);
    }

    /**
     * Start broadcasting
     *
     * @param serviceId        Service identifier
     * @param endpointName     Endpoint name
     * @param callback         Callback to be notified of broadcast events
     * @param advertiseOption  Broadcast options
     */
    public int startBroadcast(String serviceId, String endpointName, IConnectCallback callback, BroadcastOption advertiseOption) throws RemoteException {
        return this.serviceProxy.startBroadcast(serviceId, endpointName, callback, advertiseOption);
    }

    /**
     *Stop broadcasting
     *
     * @param serviceId        Service identifier
     */
    public void stopBroadcast(String serviceId) throws RemoteException {
        this.serviceProxy.stopBroadcast(serviceId);
    }

    /**
     *Stop discovery for specified endpoint.
     *
     * @param endpointId   Endpoint identify.
     */
    public int stopDiscoveryEndpoint(String endpointId) throws RemoteException {
        return this.serviceProxy.stopDiscoveryEndpoint(endpointId);
    }

    /**
     *Request connect to specified endpoint.
     *
     * @param endpointId   Endpoint identify.
     * @param callback     Callback to be notified of connect events
     */
    public int requestConnection(String endpointId, String name, IConnectCallback callback) throws RemoteException {
        return this.serviceProxy.requestConnection(endpointId, name, callback);
    }

    /**
     *Connect to the specified endpoint with connect options.
     *
     * @param endpointId   Endpoint identify.
     * @param callback     Callback to be notified of connect events
     * @param connectOption Connect options
     */
    public int startConnection(String endpointId, String name, IConnectCallback callback, ConnectOption connectOption) throws RemoteException {
        return this.serviceProxy.startConnection(endpointId, name, callback, connectOption);
    }

    /**
     *Disconnect from the specified endpoint.
     *
     * @param endpointId   Endpoint identify.
     */
    public void disconnect(String endpointId) throws RemoteException {
        this.serviceProxy.disconnect(endpointId);
    }

    /**
     *Reject the connection to the specified endpoint.
     *
     * @param endpointId   Endpoint identify.
     */
    public void rejectConnection(String endpointId) throws RemoteException {
        this.serviceProxy.rejectConnection(endpointId);
    }

    /**
     *Send data to specified endpoints.
     *
     * @param endpointIdList  List of the endpoints identify.
     * @param data            Data.
     */
    public int sendData(List<String> endpointIdList, Data data) throws RemoteException {
        // The whole list goes in one call. TransferEngineImpl passes one endpoint at a time so it
        // can get a status per endpoint.
        return this.serviceProxy.sendData(endpointIdList, data);
    }

    /**
     *Register data callback.
     *
     * @param packageName  Client package name.
     * @param callback     Callback to be notified of data events.
     */
    public int registerDataCallback(String packageName, IDataCallback callback) throws RemoteException {
        return this.serviceProxy.registerDataCallback(packageName, callback);
    }

    /**
     *Stop data transfer of the specified ID.
     *
     * @param dataId       Data ID.
     */
    public int cancelTransfer(long dataId) throws RemoteException {
        return this.serviceProxy.cancelTransfer(dataId);
    }

    /**
     *Stop all the Nearby operations.
     */
    public void stopAll() throws RemoteException {
        this.serviceProxy.stopAll();
    }

    /**
     *Returns the data callback manager of the service proxy, or null if there is none.
     */
    public DataCallbackManager getCallbackHandle() {
        INearbyService.Stub proxy = this.serviceProxy;
        if (proxy instanceof NearbyServiceProxy) {
            return ((NearbyServiceProxy) proxy).getCallbacks();
        }
        return null;
    }
}
