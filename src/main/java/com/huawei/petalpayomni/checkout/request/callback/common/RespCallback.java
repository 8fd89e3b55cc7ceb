/*
 * Adapts the network client's Callback to RequestCallback, forwarding a body on success and
 * turning transport errors or empty bodies into onFailure.
 */
package com.huawei.petalpayomni.checkout.request.callback.common;

import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.petalpayomni.checkout.request.base.BaseResp;

public class RespCallback<T extends BaseResp> extends Callback<T> {
    private static final String TAG = "RespCallback";

    private RequestCallback<T> callback;

    public RespCallback(RequestCallback<T> requestCallback) {
        this.callback = requestCallback;
    }

    @Override
    public void onFailure(Submit<T> submit, Throwable th) {
        callback.onFailure(th);
    }

    @Override
    public void onResponse(Submit<T> submit, Response<T> response) {
        // Example: code 404 with no body becomes the message "Http code is : 404", which
        // ResponseUtil.getFailureResp maps to 60008.
        if (response.getBody() != null) {
            callback.onResponse(response.getBody());
        } else {
            callback.onFailure(new Throwable("Http code is : " + response.getCode()));
        }
    }

}
