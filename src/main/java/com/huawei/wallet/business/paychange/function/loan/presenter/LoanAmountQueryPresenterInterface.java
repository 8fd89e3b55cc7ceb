/*
 * Declares a single query for the amount of the loan given by loanNo.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter;

public interface LoanAmountQueryPresenterInterface {
    void queryLoanAmount(String loanNo);
}
