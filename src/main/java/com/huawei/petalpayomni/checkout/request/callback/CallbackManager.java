/*
 * Declares the caller-facing callback pair: a typed success result or a BaseResp failure.
 */
package com.huawei.petalpayomni.checkout.request.callback;

import com.huawei.petalpayomni.checkout.request.base.BaseResp;

public interface CallbackManager {

    interface ServerDataCallback<T> {

        void onSuccess(T resp);

        void onFailed(BaseResp baseResp);
    }
}
