/*
 * Wraps AgdApi around one stored AgdApiClient. connect2 builds and connects a new client with the
 * caller's connection callbacks. Each operation method sends one IPC request on that client and
 * attaches the caller's ResultCallback to the pending result. Only queryTasks and
 * registerDownloadCallback check for a missing client, so callers check isClientConnected first,
 * as AppGalleryDownloadJSProxy.doTask does.
 */
package com.huawei.wallet.appgallerydownload;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;
import com.huawei.appmarket.service.externalservice.distribution.download.request.CancelTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.QueryTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.QueryTaskResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.appmarket.service.externalservice.distribution.reserve.request.ReserveAppIPCRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class AppGalleryDownloadManager {
    public static final String TAG = "AppGalleryDownloadManager";

    /**
     * Null before the first connect2 and after disconnect.
     */
    public AgdApiClient client;

    /**
     * Each call builds a fresh client from the application context and replaces the stored one.
     * The outcome arrives later through the given callbacks, not on return.
     */
    public void connect2(AgdApiClient.ConnectionCallbacks connectionCallbacks) {
        AgdApiClient.Builder builder = new AgdApiClient.Builder(BaseCommonContext.getAppContext());
        builder.addConnectionCallbacks(connectionCallbacks);
        this.client = builder.build();
        this.client.connect();
    }

    public void registerDownloadCallback(IDownloadCallback.Stub callback) {
        RegisterDownloadCallbackIPCRequest request = new RegisterDownloadCallbackIPCRequest();
        request.setCallback(callback);
        // Skipped when there is no client; the registration result is only logged, through
        // onRegisterResult.
        if (this.client != null) {
            AgdApi.registerDownloadCallback(this.client, request).setResultCallback(status -> onRegisterResult(status));
        }
    }

    public static void onRegisterResult(Status status) {
        LogC.info(TAG, " onResult:" + status.getStatusCode());
    }

    public void unregisterDownloadCallback(IDownloadCallback.Stub callback) {
        // A null callback is ignored.
        if (callback == null) {
            return;
        }
        UnregisterDownloadCallbackIPCRequest request = new UnregisterDownloadCallbackIPCRequest();
        request.setCallback(callback);
        AgdApi.unregisterDownloadCallback(this.client, request);
    }

    public void disconnect() {
        if (this.client != null) {
            this.client.disconnect();
            // Clearing the field makes isClientConnected return false, so the next task
            // reconnects.
            this.client = null;
        }
    }

    public boolean isClientConnected() {
        // True only when a client exists and reports itself connected.
        return this.client != null && this.client.isConnected();
    }

    public void startDownload(StartDownloadV2IPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        LogC.info(TAG, "startDownloadTask " + request.getPackageName());
        AgdApi.startDownloadTaskV2(this.client, request).setResultCallback(callback);
    }

    public void pauseDownload(PauseTaskIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        LogC.info(TAG, "pauseDownloadTask " + request.getPackageName());
        AgdApi.pauseTask(this.client, request).setResultCallback(callback);
    }

    public void cancelDownload(String packageName, ResultCallback<TaskOperationResponse> callback) {
        LogC.info(TAG, "cancelDownloadTask " + packageName);
        CancelTaskIPCRequest request = new CancelTaskIPCRequest();
        request.setPackageName(packageName);
        AgdApi.cancelTask(this.client, request).setResultCallback(callback);
    }

    public void resumeDownload(ResumeTaskIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        LogC.info(TAG, "resumeDownloadTask " + request.getPackageName());
        AgdApi.resumeTask(this.client, request).setResultCallback(callback);
    }

    public void reserveApp(ReserveAppIPCRequest request, ResultCallback<TaskOperationResponse> callback) {
        LogC.info(TAG, "reserveApp");
        AgdApi.reserveApp(this.client, request).setResultCallback(callback);
    }

    public void queryTasks(ResultCallback<QueryTaskResponse> callback) {
        // With no client or context the request is not sent, and the callback is never invoked.
        if (this.client == null || this.client.getContext() == null) {
            LogC.error(TAG, "client is null or context is null, return");
            return;
        }
        // The request carries no package names; the caller filters the returned task map itself.
        AgdApi.queryTasks(this.client, new QueryTaskIPCRequest()).setResultCallback(callback);
    }
}
