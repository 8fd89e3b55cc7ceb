/*
 * Base for HMS task calls whose request object is serialized with JsonUtils2.toJson2, passed
 * through CompressionUtils.compress, and handed to the TaskApiCall superclass as the call body.
 * When the response comes back, doExecute logs success or the error code and reason. It then
 * passes control to the subclass's executeRequest in both cases, so that method must settle the
 * TaskCompletionSource itself. createApiException wraps a status code and message so subclasses
 * can fail the task.
 */
package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.nearby.message.BaseRequest;
import com.huawei.hms.support.api.client.Status;

public abstract class BaseTaskApiCall2<ClientT extends HmsClient, RequestT extends BaseRequest, ResultT> extends TaskApiCall<ClientT, ResultT> {

    public BaseTaskApiCall2(String apiName, RequestT request) {
        super(apiName, CompressionUtils.compress(JsonUtils2.toJson2(request)));
    }

    public abstract void executeRequest(ClientT client, ResponseErrorCode responseErrorCode, String jsonBody,
            TaskCompletionSource<ResultT> completionSource);

    @Override
    public void doExecute(ClientT client, ResponseErrorCode responseErrorCode, String jsonBody,
            TaskCompletionSource<ResultT> completionSource) {
        // A zero error code counts as success. Any other value is only logged here, and
        // executeRequest still decides how the task ends.
        if (responseErrorCode.getErrorCode() == 0) {
            NearbyLogger.debug("BaseTaskApiCall", "doExecute success");
        } else {
            NearbyLogger.error("BaseTaskApiCall", "doExecute error:" + responseErrorCode.getErrorCode() + ":" + responseErrorCode.getErrorReason());
        }
        executeRequest(client, responseErrorCode, jsonBody, completionSource);
    }

    public ApiException createApiException(int statusCode, String defaultMessage) {
        return new ApiException(new Status(statusCode, defaultMessage));
    }
}
