/*
 * Runs two background queries for the coin-loan screen and passes each result to its view.
 * queryRepayNextplan fetches the next repayment plan through the repayment service and then sends
 * a report event. queryRepayNextplanByLoan fetches bound-card data through the card service and
 * sends no report. Both replace a null reply with a response whose return code is -99. Both treat
 * only return code 0 as success.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.loan.presenter.LoanRepayNextplanQueryPresenterInterface;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayNextplanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayNextplanQueryViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class LoanRepayNextplanQueryPresenter implements LoanRepayNextplanQueryPresenterInterface {

    public static final String TAG = "LoanRepayNextPlanQueryPresenter";

    /**
     * Supplies the bank id and context when each task runs and receives the results. Only
     * queryRepayNextplanByLoan and sendNextplanReport check it for null.
     */
    public LoanRepayNextplanQueryViewInterface view;

    public LoanRepayNextplanQueryPresenter(LoanRepayNextplanQueryViewInterface view) {
        this.view = view;
    }

    @Override
    public void queryRepayNextplan() {
        // The query, view callback and report all run inside this submitted task, not in the
        // calling method's body.
        ThreadPoolFactory.executeByType(10010, TAG, "loanRepayNextplanQuery", new Runnable() {
            @Override
            public void run() {
                CoinLoanRepayNextplanQueryRequest coinLoanRepayNextplanQueryRequest = new CoinLoanRepayNextplanQueryRequest();
                coinLoanRepayNextplanQueryRequest.setBankId(view.getBankId6());
                CoinLoanRepaymentServiceImpl coinLoanRepaymentServiceImpl = new CoinLoanRepaymentServiceImpl(view.getContext());
                CoinLoanRepayNextplanQueryResponse coinLoanRepayNextplanQueryResponse = coinLoanRepaymentServiceImpl.queryRepayNextPlan(coinLoanRepayNextplanQueryRequest);
                // Turning a null reply into a -99 response keeps the branch and sendNextplanReport
                // from dereferencing null.
                if (coinLoanRepayNextplanQueryResponse == null) {
                    LogPayChange.logDebug(TAG, "CoinLoanRepayNextplanQueryResponse is null.", false);
                    coinLoanRepayNextplanQueryResponse = new CoinLoanRepayNextplanQueryResponse();
                    coinLoanRepayNextplanQueryResponse.returnCode = -99;
                }
                // Code 0 calls showNextPlan; every other code, -99 included, calls
                // showNextPlanDetail.
                if (coinLoanRepayNextplanQueryResponse.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "CoinLoanRepayNextplanQueryResponse success.", false);
                    view.showNextPlan(coinLoanRepayNextplanQueryResponse);
                } else {
                    LogPayChange.logWarn(TAG, "CoinLoanRepayNextplanQueryResponse fail.", false);
                    view.showNextPlanDetail(coinLoanRepayNextplanQueryResponse);
                }
                // Sent after the view callback on both branches.
                sendNextplanReport(coinLoanRepayNextplanQueryResponse);
            }
        });
    }

    @Override
    public void queryRepayNextplanByLoan(final String cardId, final String isNeedMaxRechargeAmount) {
        // The arguments are final so this task can capture them. No report is sent for this query.
        ThreadPoolFactory.executeByType(10010, TAG, "queryBindCardData", new Runnable() {
            @Override
            public void run() {
                // With no view the task returns at once: no request is sent and nothing is shown.
                if(view==null){
                    LogPayChange.logDebug(TAG,"queryBindCardData loanRepayNextplanQueryViewInterface is null.",false);
                    return;
                }
                QueryPayChangeCardRequest request = new QueryPayChangeCardRequest();
                // cardId is passed as the request's device id.
                request.setDeviceId(cardId);
                request.setIsNeedMaxRechargeAmount(isNeedMaxRechargeAmount);
                request.setBankId(view.getBankId6());
                PayChangeCardServiceImp service = new PayChangeCardServiceImp(view.getContext());
                QueryPayChangeCardResponse queryPayChangeCardResponse = service.queryBindCard(request);
                // The card response sets its return code through a setter, where the loan
                // responses here assign the field directly. The -99 value is the same.
                if (queryPayChangeCardResponse == null) {
                    LogPayChange.logWarn(TAG, "queryBindCardData QueryPayChangeCardResponse is null.", false);
                    queryPayChangeCardResponse = new QueryPayChangeCardResponse();
                    queryPayChangeCardResponse.setReturnCode(-99);
                }

                // Code 0 calls showCardList; any other code calls showCardInfo.
                if (queryPayChangeCardResponse.getReturnCode() == 0) {
                    LogPayChange.logWarn(TAG, "getBindCardData success.", false);
                    view.showCardList(queryPayChangeCardResponse);
                } else {
                    LogPayChange.logWarn(TAG, "getBindCardData fail.", false);
                    view.showCardInfo(queryPayChangeCardResponse);
                }
            }
        });
    }

    /**
     * Status is "0" only for return code 0. Example: code 3 reports "3" with the reply's
     * description, its error code and "-1". Code -99 sends a fixed description with an empty error
     * code, so a server reply that itself carries -99 looks like a null reply. response must be
     * non-null.
     */
    public final void sendNextplanReport(CoinLoanRepayNextplanQueryResponse response) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo(
                "Wallet_paychange_019",
                "Wallet_paychange_019015");
        if (view != null) {
            sceneInfo.setBankId(view.getBankId6());
        }
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), "CoinLoanRepayNextplanQueryResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-1");
        }
    }
}
