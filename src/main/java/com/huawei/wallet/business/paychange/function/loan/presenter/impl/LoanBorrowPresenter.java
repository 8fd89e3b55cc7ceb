/*
 * Routes the loan, next-plan and account queries of a borrow view through the CoinLoanServiceModel
 * singleton, passing lambdas that feed each response to a matching handle method. Each handler
 * sends code 0 to a show method and any other code to a fallback view call. queryNextplan and
 * queryAccount skip the request while the view is detached. queryLoan sends its request
 * regardless, and handleQueryResult drops the result if the view has detached in the meantime.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceModel;
import com.huawei.wallet.business.paychange.function.loan.view.LoanContract;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;

public class LoanBorrowPresenter extends BasePresenter<LoanContract.IBorrowView> {
    /**
     * Non-zero codes show the borrow progress state instead of account details.
     */
    public final void handleAccountResult(CoinLoanAccountQueryResponse coinLoanAccountQueryResponse) {
        if (coinLoanAccountQueryResponse.getReturnCode() == 0) {
            getView().showAccountInfo(coinLoanAccountQueryResponse);
        } else {
            getView().showBorrowProgress();
        }
    }

    public final void handleQueryResult(CoinLoanQueryResponse coinLoanQueryResponse) {
        // The query result is dropped entirely while the view is detached.
        if (!isDetached()) {
            if (coinLoanQueryResponse.getReturnCode() == 0) {
                getView().showLoanInfo(coinLoanQueryResponse);
            } else {
                getView().onQueryFailed();
            }
        }
    }

    /**
     * Any non-zero code leaves the next plan empty via showEmpty.
     */
    public final void handleNextplanResult(CoinLoanRepayNextplanQueryResponse coinLoanRepayNextplanQueryResponse) {
        if (coinLoanRepayNextplanQueryResponse.getReturnCode() == 0) {
            getView().showNextRepayPlan(coinLoanRepayNextplanQueryResponse);
        } else {
            getView().showEmpty();
        }
    }

    public void t() {
    }

    public void queryLoan(String loanNo, String beginIndex, int pageSize) {
        // loanNo, beginIndex and pageSize pass straight through; the bank ID comes from the
        // current view.
        CoinLoanServiceModel.getInstance().queryDebit(getContext(), response -> handleQueryResult(response), loanNo, beginIndex, pageSize, getView().getBankId6());
    }

    public void queryNextplan() {
        // Nothing is requested while the view is detached.
        if (!isDetached()) {
            CoinLoanServiceModel.getInstance().queryRepayNextPlan(getContext(), getView().getBankId6(), response -> handleNextplanResult(response));
        }
    }

    /**
     * Like queryNextplan, the request is made only while attached, and the response goes to
     * handleAccountResult.
     */
    public void queryAccount() {
        if (!isDetached()) {
            CoinLoanServiceModel.getInstance().queryAccount(getContext(), response -> handleAccountResult(response), getView().getBankId6());
        }
    }
}
