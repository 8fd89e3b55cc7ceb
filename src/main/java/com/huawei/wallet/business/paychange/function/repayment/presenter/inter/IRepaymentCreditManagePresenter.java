/*
 * Callback contract for a credit-management outcome: a success flag, a result code and a
 * description.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter.inter;

public interface IRepaymentCreditManagePresenter {
    void handleCreditManageResult(boolean isSuccess, String resultCode, String resultDesc);
}
