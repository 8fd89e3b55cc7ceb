/*
 * Callback delivering a result code and a message, both as strings.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface SetPayTypeCallback {
    void onResult(String resultCode, String resultMessage);
}
