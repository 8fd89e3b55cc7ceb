/*
 * Declares next repayment plan queries, with no arguments or for one loan and repayment type.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter;

public interface LoanRepayNextplanQueryPresenterInterface {
    void queryRepayNextplan();

    void queryRepayNextplanByLoan(String loanNo, String repayType);
}
