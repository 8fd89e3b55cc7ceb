/*
 * Declares a repayment plan query, paged by beginIndex and pageSize.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter;

public interface LoanRepayPlanQueryPresenterInterface {
    void queryRepayPlan(String loanNo, String loanAmount, String repayType, String period, String beginIndex, int pageSize);
}
