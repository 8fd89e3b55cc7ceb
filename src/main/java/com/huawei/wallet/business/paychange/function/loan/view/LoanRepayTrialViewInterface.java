/*
 * Declares two view callbacks for a repayment trial; both take a CoinLoanRepayTrialResponse.
 */
package com.huawei.wallet.business.paychange.function.loan.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayTrialResponse;

public interface LoanRepayTrialViewInterface extends MultiBaseViewInterface {
    void showRepayTrial(CoinLoanRepayTrialResponse response);

    void showRepayTrialDetail(CoinLoanRepayTrialResponse response);
}
