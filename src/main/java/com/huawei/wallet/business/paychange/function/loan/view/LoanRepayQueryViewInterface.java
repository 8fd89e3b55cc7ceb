/*
 * Declares view callbacks for loan and repayment queries: two receive a CoinLoanQueryResponse and
 * two receive a CoinRepayQueryResponse. All four are inherited together with
 * MultiBaseViewInterface.
 */
package com.huawei.wallet.business.paychange.function.loan.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;

public interface LoanRepayQueryViewInterface extends MultiBaseViewInterface {
    void showLoanQuery(CoinLoanQueryResponse response);

    void showRepayQuery(CoinRepayQueryResponse response);

    void showRepayResult(CoinRepayQueryResponse response);

    void showLoanInfo(CoinLoanQueryResponse response);
}
