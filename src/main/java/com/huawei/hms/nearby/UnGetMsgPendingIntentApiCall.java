/*
 * Completes the task for an unGetPendingMessage call. When the result arrives it removes the
 * request from frameworkHelper whatever the outcome. On status 0 it also removes the request's
 * session from SessionManager and completes the task with a null result. Any other status fails
 * the task with the exception from toApiException. The request is kept in a field because
 * handleResult needs it after construction.
 */
package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.framework.internal.SessionManager;
import com.huawei.hms.nearby.message.UnGetMsgPendingIntentRequest;

/**
 * TaskApiCall of RPC unGetPendingMessage
 *
 */
public class UnGetMsgPendingIntentApiCall extends BaseRequestTaskApiCall<NearbyClient, UnGetMsgPendingIntentRequest> {
    private UnGetMsgPendingIntentRequest request;

    public UnGetMsgPendingIntentApiCall(UnGetMsgPendingIntentRequest request) {
        super("nearby.unGetPendingMessage", request);
        this.request = request;
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode responseErrorCode, String result, TaskCompletionSource<Void> completionSource) {
        NearbyLogger.info("UnGetMsgPendingIntentTaskApiCall", "get result " + result);
        this.frameworkHelper.remove(request);
        if (responseErrorCode.getStatusCode() == 0) {
            SessionManager.getInstance().removeSession(request.getSessionId());
            completionSource.setResult(null);
        } else {
            completionSource.setException(toApiException(responseErrorCode.getStatusCode()));
        }
    }
}
