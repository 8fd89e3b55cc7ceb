/*
 * Runs two paged queries for a loan, each as a pooled task, and passes each result to the view
 * before sending a report. queryRepayRecords sends a loan query through CoinLoanServiceImpl.
 * queryRepayDetail sends a repayment query through CoinLoanRepaymentServiceImpl. Both take a
 * string begin index, an int page size and a loan number, plus the bank id read from the view.
 * Both turn a null reply into a response with return code -99 and treat only code 0 as success.
 * Each has its own report method and scene code.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.presenter.LoanRepayQueryPresenterInterface;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinRepayQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayQueryViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class LoanRepayQueryPresenter implements LoanRepayQueryPresenterInterface {
    public static final String TAG = "LoanRepayQueryPresenter";

    /**
     * Both tasks read this without a null check; only the two report methods check it before
     * reading the bank id.
     */
    public LoanRepayQueryViewInterface view;

    public LoanRepayQueryPresenter(LoanRepayQueryViewInterface view) {
        this.view = view;
    }

    @Override
    public void queryRepayRecords(final String beginIndex, final int pageSize, final String loanNo) {
        // Everything after submission runs in this task; the arguments are final so it can capture
        // them.
        ThreadPoolFactory.executeByType(10010, TAG, "loanQuery", new Runnable() {
            @Override
            public void run() {
                // This method builds a loan query, not a repayment query, with the caller's paging
                // values passed through unchanged.
                CoinLoanQueryRequest coinLoanQueryRequest = new CoinLoanQueryRequest();
                coinLoanQueryRequest.setBankId(view.getBankId6());
                coinLoanQueryRequest.setLoanNo(loanNo);
                coinLoanQueryRequest.setBeginIndex(beginIndex);
                coinLoanQueryRequest.setPageSize(pageSize);

                CoinLoanServiceImpl coinLoanServiceImpl = new CoinLoanServiceImpl(view.getContext());
                CoinLoanQueryResponse coinLoanQueryResponse = coinLoanServiceImpl.queryLoan(coinLoanQueryRequest);
                // A null reply becomes a -99 response, so the branch and sendLoanReport always get
                // an object.
                if (coinLoanQueryResponse == null) {
                    LogPayChange.logDebug(TAG, "CoinLoanQueryResponse is null.", false);
                    coinLoanQueryResponse = new CoinLoanQueryResponse();
                    coinLoanQueryResponse.returnCode = -99;
                }

                // Here the view is called before the log line. Code 0 goes to showLoanQuery, and
                // any other code goes to showLoanInfo.
                if (coinLoanQueryResponse.returnCode == 0) {
                    view.showLoanQuery(coinLoanQueryResponse);
                    LogPayChange.logWarn(TAG, "loanQuery success.", false);
                } else {
                    view.showLoanInfo(coinLoanQueryResponse);
                    LogPayChange.logWarn(TAG, "loanQuery fail.", false);
                }
                // Sent after the view callback on both branches.
                sendLoanReport(coinLoanQueryResponse);
            }
        });
    }

    /**
     * Uses its own scene code. Status is "0" only for return code 0. Example: code 5 sends "5",
     * the reply's description and error code, and "-1". Code -99 sends a fixed description with an
     * empty error code. response must be non-null.
     */
    public final void sendLoanReport(CoinLoanQueryResponse response) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo(
                "Wallet_paychange_019",
                "Wallet_paychange_019008");
        if (view != null) {
            sceneInfo.setBankId(view.getBankId6());
        }
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), "CoinLoanQueryResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-1");
        }
    }

    @Override
    public void queryRepayDetail(final String beginIndex, final int pageSize, final String loanNo) {
        // Same shape as queryRepayRecords, but it queries repayments through the repayment service
        // and reports under a different scene code.
        ThreadPoolFactory.executeByType(10010, TAG, "repayQuery", new Runnable() {
            @Override
            public void run() {
                CoinRepayQueryRequest coinRepayQueryRequest = new CoinRepayQueryRequest();
                coinRepayQueryRequest.setBeginIndex(beginIndex);
                coinRepayQueryRequest.setPageSize(pageSize);
                coinRepayQueryRequest.setLoanNo(loanNo);
                // The bank id is set last here but is still read from the view when the task runs.
                coinRepayQueryRequest.setBankId(view.getBankId6());

                CoinLoanRepaymentServiceImpl coinLoanRepaymentServiceImpl = new CoinLoanRepaymentServiceImpl(view.getContext());
                CoinRepayQueryResponse coinRepayQueryResponse = coinLoanRepaymentServiceImpl.queryRepay(coinRepayQueryRequest);

                // The -99 response lets sendRepayReport tell a null reply apart, unless a server
                // reply carries -99 itself.
                if (coinRepayQueryResponse == null) {
                    LogPayChange.logDebug(TAG, "CoinRepayQueryResponse is null.", false);
                    coinRepayQueryResponse = new CoinRepayQueryResponse();
                    coinRepayQueryResponse.returnCode = -99;
                }
                // Code 0 goes to showRepayQuery; any other code, -99 included, goes to
                // showRepayResult.
                if (coinRepayQueryResponse.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "repayQuery success.", false);
                    view.showRepayQuery(coinRepayQueryResponse);
                } else {
                    view.showRepayResult(coinRepayQueryResponse);
                    LogPayChange.logWarn(TAG, "repayQuery fail.", false);
                }
                // Reported after the view callback, whichever branch ran.
                sendRepayReport(coinRepayQueryResponse);
            }
        });
    }

    /**
     * Status is "0" only for return code 0. Example: code 9 sends "9", the reply's description and
     * error code, and "-1". Code -99 sends a fixed description, an empty error code and "-1".
     * response must be non-null.
     */
    public final void sendRepayReport(CoinRepayQueryResponse response) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo(
                "Wallet_paychange_019",
                "Wallet_paychange_019014");
        if (view != null) {
            sceneInfo.setBankId(view.getBankId6());
        }
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), "CoinRepayQueryResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-1");
        }
    }
}
