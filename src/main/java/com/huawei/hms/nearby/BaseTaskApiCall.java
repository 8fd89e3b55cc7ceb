/*
 * Base for Nearby task calls. The constructor turns the request into JSON, deflates and
 * Base64-encodes it as the call payload, and doExecute routes the reply. On error code 0 the reply
 * payload is decompressed, the HMS Core heartbeat is started for ordinary calls, and the
 * subclass's handleResult completes the task. Other codes go to handleError, which produces an
 * ApiException, a ResolvableApiException or a sent PendingIntent. Subclasses supply handleResult
 * and may override handleError, as GetMessageTaskApiCall does.
 */
package com.huawei.hms.nearby;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.nearby.framework.internal.HmsCoreHeartBeat;
import com.huawei.hms.nearby.message.BaseRequest;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.UIUtil;

public abstract class BaseTaskApiCall<ClientT extends AnyClient, RequestT extends BaseRequest, ResultT> extends TaskApiCall<ClientT, ResultT> {
    /**
     * Called only from doExecute with error code 0 and an already decompressed payload, which may
     * be null or empty; implementations are expected to complete source.
     */
    public abstract void handleResult(ClientT client, ResponseErrorCode errorCode, String payload, TaskCompletionSource<ResultT> source);

    public BaseTaskApiCall(String method, RequestT request) {
        // A null request serializes to null, and compress returns null for it, so the call then
        // carries a null payload.
        super(method, CompressionUtils.compress(JsonUtils2.toJson2(request)));
    }

    public ApiException toApiException(int statusCode) {
        // Pairs the code with its text from StatusCode, so the exception message matches the code.
        Status status = new Status(statusCode, StatusCode.getStatusCode(statusCode));
        ApiException exception = new ApiException(status);
        return exception;
    }

    @Override
    public void doExecute(ClientT client, ResponseErrorCode errorCode, String payload, TaskCompletionSource<ResultT> source) {
        try {
            // Error code 0 goes to handleResult and anything else goes to handleError. An
            // exception from either is logged here and fails the task if it is still open.
            if (errorCode.getErrorCode() == 0) {
                if (!TextUtils.isEmpty(payload)) {
                    payload = CompressionUtils.decompress(payload);
                }

                // Bind and heartbeat calls are excluded so they never start the heartbeat
                // themselves; every other successful call starts it if it is not running yet.
                if (!(this instanceof BindServiceTaskApiCall) && !(this instanceof HeartBeatTaskApiCall) && !HmsCoreHeartBeat.getInstance().isStarted()) {
                    NearbyLogger.info("BaseTaskApiCall", "start HmsCoreHeartBeat.");
                    HmsCoreHeartBeat.getInstance().start();
                }

                this.handleResult(client, errorCode, payload, source);
            } else {
                this.handleError(client, errorCode, source);
            }
        } catch (Exception ex) {
            NearbyLogger.error("BaseTaskApiCall", "Exception when doExecute: " + ex.getMessage());
            // The subclass may have completed the task before throwing, so an exception is set
            // only while the task is still open.
            if (!source.getTask().isComplete()) {
                source.setException(ex);
            }
        }

    }

    public void handleError(ClientT client, ResponseErrorCode errorCode, TaskCompletionSource<ResultT> source) {
        int errCode = errorCode.getErrorCode();
        if (errCode == 0) {
            return;
        }
        ApiException apiException;
        if (errorCode.hasResolution()) {
            Parcelable objParcerable = errorCode.getParcelable();
            // A PendingIntent is launched directly when the app is in the foreground. In the
            // background the task fails with a ResolvableApiException for the caller to resolve.
            // After a successful send this method sets no task outcome.
            if (objParcerable instanceof PendingIntent) {
                PendingIntent pi = (PendingIntent)objParcerable;

                try {
                    if (client instanceof NearbyClient) {
                        if (UIUtil.isBackground(((NearbyClient)client).getContext())) {
                            source.setException(new ResolvableApiException(errorCode));
                        } else {
                            pi.send();
                        }
                    }
                } catch (PendingIntent.CanceledException ex) {
                    NearbyLogger.error("BaseTaskApiCall", "Failed to resolve, " + ex.getMessage());
                    apiException = new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason()));
                    source.setException(apiException);
                }
            }

            // Only an Intent resolution reaches the ResolvableApiException below; a PendingIntent
            // or any other parcelable stops here.
            if (!(objParcerable instanceof Intent)) {
                return;
            }

            apiException = new ResolvableApiException(errorCode);
        } else {
            // Without a resolution, the reported code and reason become a plain ApiException.
            apiException = new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason()));
        }

        source.setException(apiException);
    }
}
