package com.huawei.pay.logic.request.callback;

import com.huawei.pay.core.task.callback.ResultCallback;

/**
 * A checkout callback that also takes the raw reply of a request that could not be read as a
 * result.
 */
public interface IPayCallBack extends ResultCallback {
    void onResponse(String response);
}
