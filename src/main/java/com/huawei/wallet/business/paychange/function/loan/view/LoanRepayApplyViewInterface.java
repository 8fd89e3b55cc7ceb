/*
 * Declares two view callbacks for a loan repayment application; both take a
 * CoinLoanRepayApplyResponse.
 */
package com.huawei.wallet.business.paychange.function.loan.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayApplyResponse;

public interface LoanRepayApplyViewInterface extends MultiBaseViewInterface {
    void showRepayApplyResult(CoinLoanRepayApplyResponse response);

    void showRepayApplyDetail(CoinLoanRepayApplyResponse response);
}
