/*
 * Sends "nearby.unRegisterBeaconScanTask" with the given Intent attached as the call's parcelable,
 * then completes the Void task from the reply's status code. Status 0 gives a null result. Any
 * other status fails the task with an exception built from that status code and the error reason.
 */
package com.huawei.hms.nearby;

import android.content.Intent;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.UnRegisterBeaconTaskRequest;

public class UnregisterBeaconTaskApiCall extends BaseTaskApiCall2<HmsClient, UnRegisterBeaconTaskRequest, Void> {
    public UnregisterBeaconTaskApiCall(UnRegisterBeaconTaskRequest request, Intent keepAliveAsService) {
        super("nearby.unRegisterBeaconScanTask", request);
        this.setParcelable(keepAliveAsService);
    }

    @Override
    public void executeRequest(HmsClient client, ResponseErrorCode errorCode, String payload, TaskCompletionSource<Void> source) {
        NearbyLogger.debug("UnregisterBeaconApiCall", "handleBusiness errorCode:" + errorCode.getStatusCode() + ", reason" + errorCode.getErrorReason());
        // Tests the status code rather than the error code; the same status code is passed to
        // createApiException.
        if (errorCode.getStatusCode() == 0) {
            source.setResult(null);
        } else {
            source.setException(this.createApiException(errorCode.getStatusCode(), errorCode.getErrorReason()));
        }

    }
}
