package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.PutMessageRequest;
import com.huawei.hms.nearby.message.PutOption;

/**
 * TaskApiCall of RPC putMessage
 *
 */
public class PutMessageApiCall extends BaseRequestTaskApiCall<NearbyClient, PutMessageRequest> {
    private final PutMessageRequest request;

    public PutMessageApiCall(PutMessageRequest request, PutOption option) {
        super("nearby.putMessage", request);
        this.request = request;
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode responseErrorCode, String result, TaskCompletionSource<Void> completionSource) {
        NearbyLogger.info("PutMessageApiCall", "SDK onResult:" + responseErrorCode + " body:" + result);
        if (responseErrorCode.getStatusCode() == 0) {
            completionSource.setResult(null);
        } else {
            this.frameworkHelper.remove(request);
            completionSource.setException(toApiException(responseErrorCode.getStatusCode()));
        }
    }
}
