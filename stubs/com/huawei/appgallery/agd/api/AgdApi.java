/*
 * Stand-in for the app-store download service's calls. The store service is not part of this
 * build: every call answers its callback with status 12 (dead client) and no response.
 */
package com.huawei.appgallery.agd.api;

import com.huawei.appmarket.framework.coreservice.Status;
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

public final class AgdApi {
    /** The client is not connected to a store service. */
    public static final int DEAD_CLIENT = 12;

    private AgdApi() {
    }

    public static PendingResult<Void> registerDownloadCallback(AgdApiClient client, RegisterDownloadCallbackIPCRequest request) {
        return new PendingResult<>();
    }

    public static PendingResult<Void> unregisterDownloadCallback(AgdApiClient client, UnregisterDownloadCallbackIPCRequest request) {
        return new PendingResult<>();
    }

    public static PendingResult<TaskOperationResponse> startDownloadTaskV2(AgdApiClient client, StartDownloadV2IPCRequest request) {
        return new PendingResult<>();
    }

    public static PendingResult<TaskOperationResponse> pauseTask(AgdApiClient client, PauseTaskIPCRequest request) {
        return new PendingResult<>();
    }

    public static PendingResult<TaskOperationResponse> cancelTask(AgdApiClient client, CancelTaskIPCRequest request) {
        return new PendingResult<>();
    }

    public static PendingResult<TaskOperationResponse> resumeTask(AgdApiClient client, ResumeTaskIPCRequest request) {
        return new PendingResult<>();
    }

    public static PendingResult<TaskOperationResponse> reserveApp(AgdApiClient client, ReserveAppIPCRequest request) {
        return new PendingResult<>();
    }

    public static PendingResult<QueryTaskResponse> queryTasks(AgdApiClient client, QueryTaskIPCRequest request) {
        return new PendingResult<>();
    }

    public static class PendingResult<T> {
        public void setResultCallback(ResultCallback<T> callback) {
            if (callback != null) {
                callback.onResult(new Status<T>(DEAD_CLIENT, null));
            }
        }
    }
}
