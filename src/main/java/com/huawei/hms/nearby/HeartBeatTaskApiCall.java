package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.BaseRequest;

/**
 * TaskApiCall of RPC heartBeat, which tells the service this client is still alive.
 */
public class HeartBeatTaskApiCall extends BaseRequestTaskApiCall<NearbyClient, BaseRequest> {
    public HeartBeatTaskApiCall(BaseRequest request) {
        super("nearby.heartBeat", request);
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode responseErrorCode, String result,
        TaskCompletionSource<Void> completionSource) {
        if (responseErrorCode.getStatusCode() == 0) {
            completionSource.setResult(null);
        } else {
            completionSource.setException(toApiException(responseErrorCode.getStatusCode()));
        }
    }
}
