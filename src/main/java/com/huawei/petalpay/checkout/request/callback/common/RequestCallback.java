/*
 * Receives a raw request result, which is the parsed data or the Throwable that ended the request.
 */
package com.huawei.petalpay.checkout.request.callback.common;

public interface RequestCallback<T> {

    void onResponse(T data);

    void onFailure(Throwable exception);

}
