/*
 * Receives the outcome of a token fetch, either the token or an error code.
 */
package com.huawei.wallet.base.financial.token.task.callback;

public interface GetFinancialTokenCallback {
    void onFailure(String errorCode);

    void onSuccess(String token);
}
