/*
 * Contract with a single argument-free navigate action for repayment navigation.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter.inter;

public interface IRepaymentNavPresenter {
    void navigate();
}
