/*
 * Looks up the amount of one loan on a pool thread. It builds a request from the view's bank ID
 * and the given loan number, calls CoinLoanRepaymentServiceImpl, and replaces a null response with
 * one coded -99. Code 0 goes to showLoanAmountDetail, any other code to showLoanAmount, and
 * reportBi then records the outcome. The view field is read inside the task without a null check,
 * so it must be set when the task runs.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.presenter.LoanAmountQueryPresenterInterface;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanAmountQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAmountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.view.LoanAmountQueryViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class LoanAmountQueryPresenter implements LoanAmountQueryPresenterInterface {
    public static final String TAG = "LoanAmountQueryPresenter";
    /**
     * Source of the bank ID and context, and target of both result callbacks.
     */
    public LoanAmountQueryViewInterface view;

    public LoanAmountQueryPresenter(LoanAmountQueryViewInterface loanAmountQueryViewInterface) {
        this.view = loanAmountQueryViewInterface;
    }

    @Override
    public void queryLoanAmount(final String loanNo) {
        // A plain Runnable is submitted; the blocking service call happens on the pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "loanAmountQuery", new Runnable() {
            @Override
            public void run() {
                CoinLoanAmountQueryRequest coinLoanAmountQueryRequest = new CoinLoanAmountQueryRequest();
                coinLoanAmountQueryRequest.setBankId(LoanAmountQueryPresenter.this.view.getBankId6());
                coinLoanAmountQueryRequest.setLoanNo(loanNo);
                CoinLoanAmountQueryResponse queryLoanAmount = new CoinLoanRepaymentServiceImpl(LoanAmountQueryPresenter.this.view.getContext()).queryLoanAmount(coinLoanAmountQueryRequest);
                // Replacing null keeps the branches below and reportBi from dereferencing it.
                if (queryLoanAmount == null) {
                    LogPayChange.logDebug(LoanAmountQueryPresenter.TAG, "CoinLoanRepayRepayAmountResponse is null.", false);
                    queryLoanAmount = new CoinLoanAmountQueryResponse();
                    // -99 marks a missing response
                    queryLoanAmount.returnCode = -99;
                }
                // Only code 0 counts as success; -99 and every server error share showLoanAmount.
                if (queryLoanAmount.getReturnCode() == 0) {
                    LogPayChange.logWarn(LoanAmountQueryPresenter.TAG, "loanAmountQuery success.", false);
                    LoanAmountQueryPresenter.this.view.showLoanAmountDetail(queryLoanAmount);
                } else {
                    LogPayChange.logWarn(LoanAmountQueryPresenter.TAG, "loanAmountQuery fail.", false);
                    LoanAmountQueryPresenter.this.view.showLoanAmount(queryLoanAmount);
                }
                // Runs after either branch, so each query produces exactly one report.
                LoanAmountQueryPresenter.this.reportBi(queryLoanAmount);
            }
        });
    }

    /**
     * Uses the same mapping as the other loan reports under its own scene IDs. -99 sends a fixed
     * description, an empty error code and "-1". Otherwise the return code, description and error
     * code go out with "0" for code 0 and "-1" for anything else; for example, code 3 yields "3"
     * and "-1".
     */
    public final void reportBi(CoinLoanAmountQueryResponse coinLoanAmountQueryResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_019", "Wallet_paychange_019011");
        LoanAmountQueryViewInterface loanAmountQueryViewInterface = this.view;
        if (loanAmountQueryViewInterface != null) {
            sceneInfo.setBankId(loanAmountQueryViewInterface.getBankId6());
        }
        if (-99 == coinLoanAmountQueryResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(coinLoanAmountQueryResponse.getReturnCode()), "CoinLoanAmountQueryResponse is null", "", "-1");
            return;
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(coinLoanAmountQueryResponse.getReturnCode()), coinLoanAmountQueryResponse.getResultDesc(), coinLoanAmountQueryResponse.getErrorCode(), coinLoanAmountQueryResponse.getReturnCode() == 0 ? "0" : "-1");
    }
}
