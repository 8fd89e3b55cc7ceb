/*
 * Passes a failure straight to the wrapped ResponseCallback. On success it casts the result to
 * PayOrderResponse and forwards it, so the wrapped callback receives only that type.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.payorder.resp.PayOrderResponse;

public final class PayOrderCallbackAdapter implements ResponseCallback {

    public final ResponseCallback callback;

    public PayOrderCallbackAdapter(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }

    @Override // com.huawei.petalpay.checkout.request.callback.ResponseCallback
    public void onFailed(ErrorMessage errorMessage) {
        this.callback.onFailed(errorMessage);
    }

    @Override // com.huawei.petalpay.checkout.request.callback.ResponseCallback
    public void onSuccess(Object result) {
        // A result of any other type throws ClassCastException here, before the wrapped callback
        // is reached.
        PayOrderResponse payOrderResponse = (PayOrderResponse) result;
        this.callback.onSuccess(payOrderResponse);
    }
}
