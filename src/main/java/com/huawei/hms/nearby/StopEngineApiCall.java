package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.StopEngineRequest;

/**
 * TaskApiCall of RPC stopEngine
 *
 */
public class StopEngineApiCall extends BaseRequestTaskApiCall<NearbyClient, StopEngineRequest> {
    private final StopEngineRequest request;

    public StopEngineApiCall(StopEngineRequest request) {
        super("nearby.stopEngine", request);
        this.request = request;
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode responseErrorCode, String result, TaskCompletionSource<Void> completionSource) {
        NearbyLogger.info("StopEngineApiCall", "SDK onResult:" + responseErrorCode + " body:" + result);
        if (responseErrorCode.getStatusCode() == 0) {
            completionSource.setResult(null);
        } else {
            this.frameworkHelper.remove(request);
            completionSource.setException(toApiException(responseErrorCode.getStatusCode()));
        }
    }
}
