package com.huawei.hms.nearby;

import android.os.IBinder;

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
 * In-process nearby service. The radio engine (discovery, connections, transfer) lives in the
 * mobile-services host, which this build does not have: every operation answers SERVICE_UNAVAILABLE
 * and does nothing. The data callback manager keeps what
 * TransferEngineImpl records as sent.
 */
public class NearbyServiceImpl extends INearbyService.Stub {
    /** No nearby engine on this device. */
    public static final int SERVICE_UNAVAILABLE = -1;

    private final DataCallbackManager dataCallbackManager = new DataCallbackManager();

    public DataCallbackManager getDataCallbackManager() {
        return dataCallbackManager;
    }

    @Override
    public void attachBinder(IBinder binder) {
    }

    @Override
    public void initService(IBinder binder, AppAuthInfo appInfo) {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void release() {
    }

    @Override
    public int startScan(String service, IScanEndpointCallback callback, ScanOption option) {
        return SERVICE_UNAVAILABLE;
    }

    @Override
    public int stopDiscoveryEndpoint(String endpointId) {
        return SERVICE_UNAVAILABLE;
    }

    @Override
    public void stopAll() {
    }

    @Override
    public void stopBroadcast(String serviceId) {
    }

    @Override
    public int startBroadcast(String serviceId, String endpointId, IConnectCallback callback,
        BroadcastOption option) {
        return SERVICE_UNAVAILABLE;
    }

    @Override
    public int requestConnection(String endpointId, String name, IConnectCallback callback) {
        return SERVICE_UNAVAILABLE;
    }

    @Override
    public int startConnection(String endpointId, String name, IConnectCallback callback, ConnectOption option) {
        return SERVICE_UNAVAILABLE;
    }

    @Override
    public void disconnect(String endpointId) {
    }

    @Override
    public void rejectConnection(String endpointId) {
    }

    @Override
    public int sendData(List<String> endpointIdList, Data data) {
        return SERVICE_UNAVAILABLE;
    }

    @Override
    public int registerDataCallback(String packageName, IDataCallback callback) {
        return SERVICE_UNAVAILABLE;
    }

    @Override
    public int cancelTransfer(long dataId) {
        dataCallbackManager.onTransferEnded(dataId);
        return SERVICE_UNAVAILABLE;
    }

    @Override
    public void registerWifiShareCallback(String appId, WifiShareCallback callback) {
    }
}
