/*
 * Submits a coin-loan repayment application as a pooled task, passes the outcome to the view, then
 * records a report event. The task builds the request from the arguments plus the view's bank id
 * and calls the repayment service. A null reply is turned into a response with return code -99.
 * That one response object drives both the view callback and sendApplyReport.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.presenter.LoanRepayApplyPresenterInterface;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayApplyViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class LoanRepayApplyPresenter implements LoanRepayApplyPresenterInterface {
    public static final String TAG = "LoanRepayApplyPresenter";

    /**
     * run() reads this without a null check, so it must be set before the task executes;
     * sendApplyReport checks it before using it.
     */
    public LoanRepayApplyViewInterface view;

    public LoanRepayApplyPresenter(LoanRepayApplyViewInterface view) {
        this.view = view;
    }

    @Override
    public void applyRepay(final ClientPassInfo clientPassInfo, final String loanNo, final String repayType, final String repayAmount) {
        // applyRepay only submits this task; the request, service call, view callback and report
        // all happen inside it, which is why the arguments are final.
        ThreadPoolFactory.executeByType(10010, TAG, "loanRepayApply", new Runnable() {
            @Override
            public void run() {
                CoinLoanRepayApplyRequest coinLoanRepayApplyRequest = new CoinLoanRepayApplyRequest();
                // The bank id is read from the view when the task runs, not when applyRepay was
                // called.
                coinLoanRepayApplyRequest.setBankId(view.getBankId6());
                coinLoanRepayApplyRequest.setClientPassInfo(clientPassInfo);
                coinLoanRepayApplyRequest.setLoanNo(loanNo);
                coinLoanRepayApplyRequest.setRepayAmount(repayAmount);
                coinLoanRepayApplyRequest.setRepayType(repayType);
                CoinLoanRepaymentServiceImpl coinLoanRepaymentServiceImpl = new CoinLoanRepaymentServiceImpl(view.getContext());
                CoinLoanRepayApplyResponse coinLoanRepayApplyResponse = coinLoanRepaymentServiceImpl.applyRepay(coinLoanRepayApplyRequest);

                // A null reply becomes an empty response with return code -99, so the branch and
                // report below always get an object.
                if (coinLoanRepayApplyResponse == null) {
                    LogPayChange.logDebug(TAG, "CoinLoanRepayApplyResponse is null.", false);
                    coinLoanRepayApplyResponse = new CoinLoanRepayApplyResponse();
                    coinLoanRepayApplyResponse.returnCode = -99;
                }
                // Only 0 counts as success; any other code, including -99 from a null reply, goes
                // to showRepayApplyResult.
                if (coinLoanRepayApplyResponse.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "loanRepayApply success.", false);
                    view.showRepayApplyDetail(coinLoanRepayApplyResponse);
                } else {
                    LogPayChange.logWarn(TAG, "loanRepayApply fail.", false);
                    view.showRepayApplyResult(coinLoanRepayApplyResponse);
                }
                // Reported on both branches, after the view has been called.
                sendApplyReport(coinLoanRepayApplyResponse);
            }
        });
    }

    /**
     * Status is "0" only for return code 0. Example: code 7 sends "7", the reply's description and
     * error code, and "-1". Code -99 sends a fixed description, an empty error code and "-1", so a
     * server reply that itself carries -99 is reported like a null one. response must be non-null.
     */
    public final void sendApplyReport(CoinLoanRepayApplyResponse response) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo(
                "Wallet_paychange_019",
                "Wallet_paychange_019013");
        if (view != null) {
            sceneInfo.setBankId(view.getBankId6());
        }

        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), "CoinLoanRepayApplyResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-1");
        }

    }
}
