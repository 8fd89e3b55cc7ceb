/*
 * Completes the task for an unPutMessage call. The frameworkHelper entry for the request's key is
 * removed on every result. Status 0 then completes the task with a null result, and any other
 * status fails it with toApiException.
 */
package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.UnPutMessageRequest;

/**
 * TaskApiCall of RPC unPutMessage
 *
 */
public class UnPutMessageApiCall extends BaseRequestTaskApiCall<NearbyClient, UnPutMessageRequest> {

    private final UnPutMessageRequest request;

    public UnPutMessageApiCall(UnPutMessageRequest request) {
        super("nearby.unPutMessage", request);
        this.request = request;
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode responseErrorCode, String result, TaskCompletionSource<Void> completionSource) {
        NearbyLogger.info("UnputMessageTaskApiCall", "SDK onResult:" + responseErrorCode + " body:" + result);

        // Unlike the unget call, the removal here passes request.getKey() rather than the request
        // itself, and no session is touched.
        this.frameworkHelper.remove(request.getKey());
        if (responseErrorCode.getStatusCode() == 0) {
            completionSource.setResult(null);
        } else {
            completionSource.setException(toApiException(responseErrorCode.getStatusCode()));
        }
    }
}
