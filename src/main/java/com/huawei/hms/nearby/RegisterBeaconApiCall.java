/*
 * Sends a beacon scan registration under the method name nearby.registerBeaconScanTask with the
 * caller's intent attached as a parcelable, and completes the caller's Task from the service's
 * response code.
 */
package com.huawei.hms.nearby;

import android.content.Intent;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.RegisterBeaconTaskRequest;

/**
 *RegisterBeaconApiCall API call
 */
public class RegisterBeaconApiCall extends BaseTaskApiCall2<HmsClient, RegisterBeaconTaskRequest, Void> {

    public RegisterBeaconApiCall(RegisterBeaconTaskRequest request, Intent intent) {
        super("nearby.registerBeaconScanTask", request);
        setParcelable(intent);
    }

    @Override
    public void executeRequest(HmsClient hmsClient, ResponseErrorCode responseErrorCode, String s, TaskCompletionSource<Void> source) {
        NearbyLogger.warn("RegisterBeaconApiCall", "handleBusiness errorCode:"+responseErrorCode.getStatusCode()+", reason:"+responseErrorCode.getErrorReason());
        // Status 0 completes with a null result; any other code fails the Task with an exception
        // built from that code and its reason.
        if (responseErrorCode.getStatusCode() == 0) {
            source.setResult(null);
            return;
        }
        source.setException(createApiException(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason()));
    }
}
