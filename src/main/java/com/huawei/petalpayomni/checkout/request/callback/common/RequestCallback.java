/*
 * Transport-level callback that receives either a parsed response body or a Throwable.
 */
package com.huawei.petalpayomni.checkout.request.callback.common;

public interface RequestCallback<T> {

    void onResponse(T resp);

    void onFailure(Throwable tr);
}
