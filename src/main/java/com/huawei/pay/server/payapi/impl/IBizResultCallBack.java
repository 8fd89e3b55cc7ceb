/*
 * Receives a request's outcome: the raw response on success, or a client error code on failure.
 */
package com.huawei.pay.server.payapi.impl;

public interface IBizResultCallBack {
    void onSuccess(String str);

    void onFailure(String str);
}
