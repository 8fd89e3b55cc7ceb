/*
 * Contract with one call that starts polling for an order's result by its order id.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter.inter;

public interface IRepaymentSuccessPresenter {
    void startPolling(String orderId);
}
