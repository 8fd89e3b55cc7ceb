/*
 * Declares paged repayment detail and repayment record queries for one loan.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter;

public interface LoanRepayQueryPresenterInterface {
    void queryRepayDetail(String loanNo, int pageSize, String beginIndex);

    void queryRepayRecords(String loanNo, int pageSize, String beginIndex);
}
