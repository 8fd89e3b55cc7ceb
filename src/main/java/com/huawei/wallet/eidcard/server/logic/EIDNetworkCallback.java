/*
 * Receives a finished eID server call: the response and the request time in whole seconds.
 */
package com.huawei.wallet.eidcard.server.logic;

import com.huawei.wallet.eidcard.server.response.EIDCardServerBaseResponse;

public interface EIDNetworkCallback {
    void onFailure(EIDCardServerBaseResponse response, long elapsedSeconds);

    void onSuccess(EIDCardServerBaseResponse response, long elapsedSeconds);
}
