package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceModel;
import com.huawei.wallet.business.paychange.function.loan.view.LoanContract;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;

/**
 * Starts the borrow queries through CoinLoanServiceModel. Each result goes to one of two view
 * methods, chosen by return code.
 */
public class LoanBorrowPresenter extends BasePresenter<LoanContract.IBorrowView> {
    public final void handleAccountResult(CoinLoanAccountQueryResponse coinLoanAccountQueryResponse) {
        if (coinLoanAccountQueryResponse.getReturnCode() == 0) {
            s().showAccountInfo(coinLoanAccountQueryResponse);
        } else {
            // Any nonzero code shows the borrow progress instead of the account info.
            s().showBorrowProgress();
        }
    }

    public final void handleQueryResult(CoinLoanQueryResponse coinLoanQueryResponse) {
        // The query result is dropped entirely while v() is true.
        if (!v()) {
            if (coinLoanQueryResponse.getReturnCode() == 0) {
                s().showLoanInfo(coinLoanQueryResponse);
            } else {
                s().onQueryFailed();
            }
        }
    }

    public final void handleNextplanResult(CoinLoanRepayNextplanQueryResponse coinLoanRepayNextplanQueryResponse) {
        if (coinLoanRepayNextplanQueryResponse.getReturnCode() == 0) {
            s().showNextRepayPlan(coinLoanRepayNextplanQueryResponse);
        } else {
            // Any nonzero code shows the empty state rather than a plan.
            s().showEmpty();
        }
    }

    @Override
    public void t() {
    }

    public void queryLoan(String loanNo, String beginIndex, int pageSize) {
        CoinLoanServiceModel.getInstance().queryDebit(r(), response -> handleQueryResult(response), loanNo, beginIndex, pageSize, s().getBankId6());
    }

    public void queryNextplan() {
        // Nothing is requested while v() is true.
        if (!v()) {
            CoinLoanServiceModel.getInstance().queryRepayNextPlan(r(), s().getBankId6(), response -> handleNextplanResult(response));
        }
    }

    public void queryAccount() {
        if (!v()) {
            CoinLoanServiceModel.getInstance().queryAccount(r(), response -> handleAccountResult(response), s().getBankId6());
        }
    }
}
