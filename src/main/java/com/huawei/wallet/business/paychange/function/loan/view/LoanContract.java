/*
 * Nests the borrow view contract, IBorrowView, which extends MultiBaseViewInterface. Three of its
 * callbacks take the loan, next repayment plan and loan account responses. The other three take no
 * arguments and signal the empty, failed and in-progress states.
 */
package com.huawei.wallet.business.paychange.function.loan.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;

public interface LoanContract {
    interface IBorrowView extends MultiBaseViewInterface {
        void showEmpty();

        void onQueryFailed();

        void showLoanInfo(CoinLoanQueryResponse response);

        void showNextRepayPlan(CoinLoanRepayNextplanQueryResponse response);

        void showAccountInfo(CoinLoanAccountQueryResponse response);

        void showBorrowProgress();
    }
}
