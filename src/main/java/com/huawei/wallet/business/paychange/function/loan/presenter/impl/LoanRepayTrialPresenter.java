/*
 * Runs a loan repayment trial off the caller's thread. trialRepay builds a
 * CoinLoanRepayTrialRequest from its arguments plus the view's bank id, sends it through
 * CoinLoanRepaymentServiceImpl, and routes the response to one of two view callbacks. A null
 * response is replaced by a placeholder response so that the view and reportTrialResult always
 * receive a non-null object. After the view is told, reportTrialResult records the outcome in a BI
 * scene and handles the placeholder on its own branch.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.presenter.LoanRepayTrialPresenterInterface;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayTrialRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayTrialResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayTrialViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class LoanRepayTrialPresenter implements LoanRepayTrialPresenterInterface {
    public static final String logTag = "LoanRepayTrialPresenter";

    /**
     * Supplies the bank id and Android context for each request and receives the result. The
     * worker thread reads it when the task runs, not when trialRepay is called.
     */
    public LoanRepayTrialViewInterface view;

    public LoanRepayTrialPresenter(LoanRepayTrialViewInterface view) {
        this.view = view;
    }

    @Override
    public void trialRepay(final String loanNo, final String repayAmount, final String repayType) {
        // The task is queued and trialRepay returns at once. The view callbacks and the report are
        // called on the pool thread that runs this Runnable, not on the caller's thread.
        ThreadPoolFactory.executeByType(10010, logTag, "loanRepayTrial", new Runnable() {
            @Override
            public void run() {
                CoinLoanRepayTrialRequest request = new CoinLoanRepayTrialRequest();
                request.setBankId(LoanRepayTrialPresenter.this.view.getBankId6());
                request.setLoanNo(loanNo);
                request.setRepayAmount(repayAmount);
                request.setRepayType(repayType);
                // A new service object is built for each trial from the view's context.
                CoinLoanRepayTrialResponse response = (new CoinLoanRepaymentServiceImpl(LoanRepayTrialPresenter.this.view.getContext())).trialRepay(request);
                if (response == null) {
                    LogPayChange.logDebug(LoanRepayTrialPresenter.logTag, "CoinLoanRepayTrialResponse is null.", false);
                    response = new CoinLoanRepayTrialResponse();
                    // -99 marks a missing response
                    response.returnCode = -99;
                }
                // Only return code 0 counts as success and goes to showRepayTrialDetail. Every
                // other code, including the -99 placeholder, goes to showRepayTrial.
                if (response.returnCode == 0) {
                    LogPayChange.logWarn(LoanRepayTrialPresenter.logTag, "loanRepayTrial success.", false);
                    LoanRepayTrialPresenter.this.view.showRepayTrialDetail(response);
                } else {
                    LogPayChange.logWarn(LoanRepayTrialPresenter.logTag, "loanRepayTrial fail.", false);
                    LoanRepayTrialPresenter.this.view.showRepayTrial(response);
                }
                // Reporting comes after the view callback and runs on the same thread, so it sees
                // the same response object.
                LoanRepayTrialPresenter.this.reportTrialResult(response);
            }
        });
    }

    public final void reportTrialResult(CoinLoanRepayTrialResponse response) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_019", "Wallet_paychange_019012");
        sceneInfo.setBankId(this.view.getBankId6());
        // result stays -1 for any nonzero code and becomes 0 only on return code 0. It is sent as
        // its string form, "-1" or "0".
        int result = -1;
        // A -99 response has no server description or error code. It is reported with a fixed
        // description, an empty error code and result "-1", and the method returns before the
        // general report below.
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), "CoinLoanRepayTrialResponse is null", "", "-1");
            return;
        }
        String errorCode = response.getErrorCode();
        if (response.getReturnCode() == 0) {
            result = 0;
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(), errorCode, String.valueOf(result));
    }
}
