package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.common.PermissionRequest;
import com.huawei.hms.nearby.common.internal.PermissionResult;

/**
 * TaskApiCall of RPC checkPermissions: the service answers the permission state as JSON.
 */
public class PermissionTaskApiCall extends BaseTaskApiCall<NearbyClient, PermissionRequest, PermissionResult> {
    public PermissionTaskApiCall(PermissionRequest request) {
        super("nearby.checkPermissions", request);
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode errorCode, String payload,
        TaskCompletionSource<PermissionResult> source) {
        NearbyLogger.info("PermissionTaskApiCall", "onResult:" + errorCode);
        if (errorCode.getStatusCode() != 0) {
            source.setException(toApiException(errorCode.getStatusCode()));
            return;
        }
        PermissionResult result = JsonUtils2.fromJson2(payload, PermissionResult.class);
        if (result == null) {
            source.setException(toApiException(8001));
            return;
        }
        source.setResult(result);
    }
}
