package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.UnGetMessageRequest;

/**
 * TaskApiCall of RPC unGetMessage
 *
 */
public class UnGetMessageApiCall extends BaseRequestTaskApiCall<NearbyClient, UnGetMessageRequest> {
    private final UnGetMessageRequest request;

    public UnGetMessageApiCall(UnGetMessageRequest request) {
        super("nearby.unGetMessage", request);
        this.request = request;
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode responseErrorCode, String result, TaskCompletionSource<Void> completionSource) {
        NearbyLogger.info("UnGetMessageApiCall", "SDK onResult:" + responseErrorCode + " body:" + result);
        if (responseErrorCode.getStatusCode() == 0) {
            completionSource.setResult(null);
        } else {
            this.frameworkHelper.remove(request);
            completionSource.setException(toApiException(responseErrorCode.getStatusCode()));
        }
    }
}
