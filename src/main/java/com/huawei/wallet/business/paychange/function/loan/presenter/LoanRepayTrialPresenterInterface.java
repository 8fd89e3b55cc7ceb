/*
 * Declares a repayment trial for a loan, amount and repayment type.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter;

public interface LoanRepayTrialPresenterInterface {
    void trialRepay(String loanNo, String repayAmount, String repayType);
}
