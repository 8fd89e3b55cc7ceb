/*
 * Receives the outcome of a server query: the raw response string on success, or an integer error
 * code on failure.
 */
package com.huawei.wallet.pass.cardstore.logic.data.server.callback;

public interface QueryCardStoreForServerCallBack<T> {

    void queryServerSuccess(String response);


    void queryServerFail(int errorCode);
}
