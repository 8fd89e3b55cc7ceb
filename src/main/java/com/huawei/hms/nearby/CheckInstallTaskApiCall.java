package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.BaseRequest;

/**
 * TaskApiCall of RPC checkInstall: the result is the status code the service answered.
 */
public class CheckInstallTaskApiCall extends BaseTaskApiCall<NearbyClient, BaseRequest, Integer> {
    public CheckInstallTaskApiCall(BaseRequest request) {
        super("nearby.checkInstall", request);
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode errorCode, String payload,
        TaskCompletionSource<Integer> source) {
        NearbyLogger.info("CheckInstallTaskApiCall", "onResult:" + errorCode);
        source.setResult(errorCode.getStatusCode());
    }
}
