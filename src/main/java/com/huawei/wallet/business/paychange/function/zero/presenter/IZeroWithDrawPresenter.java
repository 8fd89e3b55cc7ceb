/*
 * Declares withdrawal submission and a follow-up result query keyed by order, bank, amount and
 * request time.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter;

public interface IZeroWithDrawPresenter {
    void queryWithdrawResult(String orderId, String bankId, String amount, String requestTime);

    void submitWithdraw(String amount, String bankId, String orderId, String password, String extra);
}
