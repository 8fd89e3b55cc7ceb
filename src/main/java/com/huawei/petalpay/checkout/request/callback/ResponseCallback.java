/*
 * Receives a request's outcome, which is the typed response on success or an ErrorMessage on
 * failure.
 */
package com.huawei.petalpay.checkout.request.callback;

import com.huawei.petalpay.checkout.request.base.ErrorMessage;

public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailed(ErrorMessage errorMessage);

}
