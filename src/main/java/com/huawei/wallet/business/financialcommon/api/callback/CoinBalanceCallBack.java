/*
 * Callback delivering a balance as a string, leaving any parsing to receivers.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface CoinBalanceCallBack {
    void onBalance(String balance);
}
