/*
 * Queries a coin-loan repayment plan as a pooled task, passes the result to the view, then records
 * a report event. The six arguments, together with the view's bank id, fill the request. A null
 * reply from the repayment service becomes a response with return code -99. The same response
 * drives both the view callback and sendPlanReport.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.presenter.LoanRepayPlanQueryPresenterInterface;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayPlanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayPlanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayPlanQueryViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class LoanRepayPlanQueryPresenter implements LoanRepayPlanQueryPresenterInterface {
    public static final String TAG = "LoanRepayPlanQueryPresenter";
    /**
     * run() uses this without a null check for the bank id, the context and both result callbacks.
     */
    public LoanRepayPlanQueryViewInterface view;

    public LoanRepayPlanQueryPresenter(LoanRepayPlanQueryViewInterface view) {
        this.view = view;
    }

    @Override
    public void queryRepayPlan(final String queryType, final String loanNo, final String repaymentMethod, final String repaymentPeroid, final String amount, final int position) {
        ThreadPoolFactory.executeByType(10010, TAG, "loanRepayPlanQuery", new Runnable() {
            @Override
            public void run() {
                CoinLoanRepayPlanQueryRequest coinLoanRepayPlanQueryRequest = new CoinLoanRepayPlanQueryRequest();
                coinLoanRepayPlanQueryRequest.setQueryType(queryType);
                coinLoanRepayPlanQueryRequest.setLoanNo(loanNo);
                coinLoanRepayPlanQueryRequest.setRepaymentMethod(repaymentMethod);
                coinLoanRepayPlanQueryRequest.setRepaymentPeroid(repaymentPeroid);
                coinLoanRepayPlanQueryRequest.setAmount(amount);
                // The bank id is read when the task runs, not when queryRepayPlan was called.
                coinLoanRepayPlanQueryRequest.setBankId(view.getBankId6());

                CoinLoanRepaymentServiceImpl coinLoanRepaymentServiceImpl = new CoinLoanRepaymentServiceImpl(view.getContext());
                CoinLoanRepayPlanQueryResponse coinLoanRepayPlanQueryResponse = coinLoanRepaymentServiceImpl.queryRepayPlan(coinLoanRepayPlanQueryRequest);
                // The -99 response keeps the code below off null, and sendPlanReport matches it to
                // report the null case.
                if (coinLoanRepayPlanQueryResponse == null) {
                    LogPayChange.logDebug(TAG, "CoinLoanRepayPlanQueryResponse is null.", false);
                    coinLoanRepayPlanQueryResponse = new CoinLoanRepayPlanQueryResponse();
                    coinLoanRepayPlanQueryResponse.returnCode = -99;
                }
                // Only 0 counts as success; every other code, -99 included, goes to showRepayPlan
                // without the position.
                if (coinLoanRepayPlanQueryResponse.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "loanRepayPlanQuery success.", false);
                    view.showRepayPlanAt(coinLoanRepayPlanQueryResponse, position);
                } else {
                    LogPayChange.logWarn(TAG, "loanRepayPlanQuery fail.", false);
                    view.showRepayPlan(coinLoanRepayPlanQueryResponse);
                }
                // Reported after the view callback, whichever branch ran.
                sendPlanReport(coinLoanRepayPlanQueryResponse);
            }
        });
    }

    /**
     * Status is "0" only for return code 0. Example: code 12 sends "12", the reply's description
     * and error code, and "-1". Code -99 sends a fixed description, an empty error code and "-1".
     * response must be non-null.
     */
    public final void sendPlanReport(CoinLoanRepayPlanQueryResponse response) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo(
                "Wallet_paychange_019",
                "Wallet_paychange_019010");
        if (view != null) {
            sceneInfo.setBankId(view.getBankId6());
        }
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), "CoinLoanRepayPlanQueryResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-1");
        }
    }
}
