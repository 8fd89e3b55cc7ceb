package com.huawei.hms.nearby;

import android.app.PendingIntent;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.GetMsgPendingIntentRequest;

/**
 * TaskApiCall of RPC getPendingMessage
 *
 */
public class GetMsgPendingIntentApiCall extends BaseRequestTaskApiCall<NearbyClient, GetMsgPendingIntentRequest> {
    private final GetMsgPendingIntentRequest request;

    public GetMsgPendingIntentApiCall(GetMsgPendingIntentRequest request, PendingIntent pendingIntent) {
        super("nearby.getPendingMessage", request);
        this.request = request;
        setParcelable(pendingIntent);
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode responseErrorCode, String result, TaskCompletionSource<Void> completionSource) {
        NearbyLogger.info("GetMsgPendingIntentApiCall", "SDK onResult:" + responseErrorCode + " body:" + result);
        if (responseErrorCode.getStatusCode() == 0) {
            completionSource.setResult(null);
        } else {
            this.frameworkHelper.remove(request);
            completionSource.setException(toApiException(responseErrorCode.getStatusCode()));
        }
    }
}
