/*
 * Converts the reply of an HMS kit call into a task outcome. A nonzero error code fails the task
 * with an ApiException carrying that code and reason, which callers read back as the status code.
 * A zero code completes the task with a KitHmsResponse holding the data string, plus any Intent
 * returned as the parcelable.
 */
package com.huawei.wallet.kit.sdk.client;

import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.wallet.commonbase.log.LogC;

public class KitTaskApiCall extends TaskApiCall<KitHmsClient, KitHmsResponse> {
    public final static String TAG = "KitTaskApiCall";

    public KitTaskApiCall(String requestName, String request) {
        // The request name selects the remote method and the request string is its payload; the
        // third argument is the same fixed string for every call.
        super(requestName, request,"transactionId");
    }

    @Override
    public void doExecute(KitHmsClient client, ResponseErrorCode errorCode, String data,
                          TaskCompletionSource<KitHmsResponse> taskCompletionSource) {
        LogC.info(TAG, "doExecute, returnCode is: " + errorCode.getErrorCode());
        // Any code other than 0 is treated as failure, for example RETRY_ERROR_CODE, which
        // KitApiManager retries.
        if (errorCode.getErrorCode() != 0) {
            ApiException exception = new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason()));
            taskCompletionSource.setException(exception);
        } else {
            // wrap the result in a KitHmsResponse
            KitHmsResponse response = new KitHmsResponse();
            response.setData(data);
            Parcelable parcelable = errorCode.getParcelable();
            // Only an Intent parcelable is kept; any other parcelable type is dropped.
            if (parcelable instanceof Intent) {
                response.setIntent((Intent) parcelable);
            }
            taskCompletionSource.setResult(response);
        }
    }
}
