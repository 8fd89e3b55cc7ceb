/*
 * Presenter for the finance navigation screen. Each of its two actions runs one finance service
 * request on the ThreadPoolManager pool, then updates the view and records a reporting event under
 * scene Wallet_paychange_012. queryNavAccount opens the finance account with the given
 * risk-assessment flag and navigates to the detail screen on success. refreshNav loads the title,
 * brief, protocol link and features, and closes the screen on failure. View methods are called
 * from the pool thread.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceDescQueryResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.OpenFinanceResponse;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceDescQueryRequest;
import com.huawei.wallet.business.paychange.function.finance.request.OpenFinanceRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class FinanceNavPresenter implements IFinanceContractPresenter.FinanceNavPresenterInterface {
    private static final String TAG = "FinanceNavPresenter:";

    /**
     * Also supplies the Context for the service lookup, so it must stay usable while a request
     * runs.
     */
    private IFinanceContractView.FinanceNavViewInterface view;

    public FinanceNavPresenter(IFinanceContractView.FinanceNavViewInterface view) {
        this.view = view;
    }

    @Override
    public void queryNavAccount(final String riskAssessment) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OpenFinanceRequest request = new OpenFinanceRequest();
                request.setIsRiskAssessment(riskAssessment);
                OpenFinanceResponse response = PayChangeFinanceServiceImp.getInstance(FinanceNavPresenter.this.view.getContext()).openFinance(request);
                // Only a zero return code counts as success; on failure nothing is shown to the
                // user and only the event is reported.
                if (response.returnCode == 0) {
                    LogPayChange.info(FinanceNavPresenter.TAG, "openFinance success.", false);
                    FinanceNavPresenter.this.view.goToFinanceDetailActivity(response.getRiskLevel());
                    // Success events pass an empty system code and result "0", while failure
                    // events pass the server error code and "-1".
                    FinanceNavPresenter.this.reportEvent("Wallet_paychange_012004", "" + response.getReturnCode(), response.getResultDesc(), "", "0");
                    return;
                }
                LogPayChange.info(FinanceNavPresenter.TAG, "openFinance fail.", false);
                FinanceNavPresenter.this.reportEvent("Wallet_paychange_012004", "" + response.getReturnCode(), response.getResultDesc(), response.getErrorCode(), "-1");
            }
        });
    }

    /**
     * event is the sub-event id within the fixed scene, and the other four values are passed
     * through as that scene's outcome.
     */
    private void reportEvent(String event, String returnCode, String description, String SysCode, String result) {
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_012", event), returnCode, description, SysCode, result);
    }

    @Override
    public void refreshNav() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FinanceDescQueryRequest request = new FinanceDescQueryRequest();
                FinanceDescQueryResponse response = PayChangeFinanceServiceImp.getInstance(FinanceNavPresenter.this.view.getContext()).queryFinanceDesc(request);
                if (response.returnCode == 0) {
                    LogPayChange.info(FinanceNavPresenter.TAG, "queryFinanceDesc success.", false);
                    FinanceNavPresenter.this.view.showFeatures(response.getTitle(), response.getBrief(), response.getProtocolUrl(), response.getFeatureInfos());
                    FinanceNavPresenter.this.reportEvent("Wallet_paychange_012005", "" + response.getReturnCode(), response.getResultDesc(), "", "0");
                    return;
                }
                LogPayChange.info(FinanceNavPresenter.TAG, "queryFinanceDesc fail.", false);
                // A failure here closes the screen, whereas queryNavAccount leaves it open.
                FinanceNavPresenter.this.view.finishActivity();
                FinanceNavPresenter.this.reportEvent("Wallet_paychange_012005", "" + response.getReturnCode(), response.getResultDesc(), response.getErrorCode(), "-1");
            }
        });
    }
}
