/*
 * Reports a query outcome: a string on success, an int code on failure.
 */
package com.huawei.wallet.pass.common.server.callback;

public interface QueryCardStoreForServerCallBack<T> {
    void onSuccess(String str);

    void onFailure(int i);
}
