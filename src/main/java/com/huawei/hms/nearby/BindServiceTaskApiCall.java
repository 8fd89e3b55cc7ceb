/*
 * Completes a bind-service call with a ResolutionResult that carries the reply code plus either
 * the returned Intent or the payload text. doExecute skips starting the heartbeat for this call
 * type.
 */
package com.huawei.hms.nearby;

import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.common.StubServiceRequest;

public class BindServiceTaskApiCall extends BaseTaskApiCall<NearbyClient, StubServiceRequest, ResolutionResult> {
    public BindServiceTaskApiCall(String methodName, StubServiceRequest request) {
        super(methodName, request);
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode errorCode, String paylaod, TaskCompletionSource<ResolutionResult> source) {
        NearbyLogger.info("BindServiceTaskApiCall", "onResult:" + errorCode);
        int eCode = errorCode.getErrorCode();
        Parcelable objPendingIntent = errorCode.getParcelable();
        // An Intent parcelable means the caller has a resolution to start; otherwise the
        // decompressed payload, possibly null, is passed on. Either way the task always gets a
        // result here.
        if(objPendingIntent instanceof Intent) {
            source.setResult(new ResolutionResult(eCode, (Intent)objPendingIntent));
        } else {
            source.setResult(new ResolutionResult(eCode, paylaod));
        }

    }
}
