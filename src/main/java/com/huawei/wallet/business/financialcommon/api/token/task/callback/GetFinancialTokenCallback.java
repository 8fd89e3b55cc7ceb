/*
 * Receives a GetFinancialTokenTask outcome: the token, or an error code.
 */
package com.huawei.wallet.business.financialcommon.api.token.task.callback;

public interface GetFinancialTokenCallback {
    void onFailed(String errorCode);

    void onSuccess(String token);
}
