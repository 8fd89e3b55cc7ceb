/*
 * HuaweiApi bound to "wear.API" with empty options. sendRequest wraps a method name and payload in
 * a KitTaskApiCall, submits it with doWrite and returns the task that doExecute completes.
 */
package com.huawei.wallet.kit.sdk.client;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.TaskApiCall;

public class KitClientImpl extends HuaweiApi<KitOptions> {
    public static final String TAG = "KitClientImpl";

    public static final Api<KitOptions> WEAR_API = new Api<>("wear.API");

    /**
     * One builder instance is shared by every KitClientImpl.
     */
    public static KitClientBuilder BUILDER = new KitClientBuilder();

    public KitClientImpl(Context context) {
        super(context, WEAR_API, new KitOptions(), BUILDER);
    }

    /**
     * send request
     *
     * @param method request method
     * @param payload request body
     * @return task that completes with the kit response
     */
    public Task<KitHmsResponse> sendRequest(String method, String payload) {
        TaskApiCall taskApiCall = new KitTaskApiCall(method, payload);
        taskApiCall.setApiLevel(-1);
        return doWrite(taskApiCall);
    }
}
