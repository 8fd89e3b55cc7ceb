/*
 * Declares the repayment plan view callbacks; showRepayPlanAt also takes an int position alongside
 * the response.
 */
package com.huawei.wallet.business.paychange.function.loan.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayPlanQueryResponse;

public interface LoanRepayPlanQueryViewInterface extends MultiBaseViewInterface {
    void showRepayPlan(CoinLoanRepayPlanQueryResponse response);

    void showRepayPlanAt(CoinLoanRepayPlanQueryResponse response, int position);
}
