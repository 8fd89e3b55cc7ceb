package com.huawei.hms.hbm;

import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.hbm.api.bean.rsp.BaseKitResponse;
import com.huawei.hms.hbm.utils.JsonUtils;

/**
 * One request to the HBM kit: the request is sent as JSON under its class name, and the kit's
 * answer is parsed by the subclass into its response type. A kit error fails the task with an
 * HbmException carrying the kit's code and reason.
 *
 * @param <T> the parsed response
 * @param <P> the parcelable the kit hands back with it
 */
public abstract class BaseHbmTask<T extends BaseKitResponse, P extends Parcelable>
        extends TaskApiCall<HbmClient, HbmOutBean<T, P>> {
    protected BaseHbmTask(Object request) {
        super(request.getClass().getSimpleName(), JsonUtils.toJson(request));
    }

    public abstract T parseResponse(String body);

    @Override
    @SuppressWarnings("unchecked")
    public void doExecute(HbmClient client, ResponseErrorCode errorCode, String body,
            TaskCompletionSource<HbmOutBean<T, P>> source) {
        if (errorCode.getErrorCode() != 0) {
            source.setException(new HbmException(errorCode.getErrorCode(), errorCode.getStatusCode(),
                    errorCode.getErrorReason()));
            return;
        }
        source.setResult(new HbmOutBean<>(0, parseResponse(body), (P) errorCode.getParcelable()));
    }
}
