/*
 * Queries the activity account on a pool thread, caches the balance for the bank, updates the view
 * and records the outcome as a reporting event. On success the balance is saved through
 * BankAccountUtil before the view is shown. Both branches end in reportActivityAccount, which
 * writes to the scene keys Wallet_paychange_025 and Wallet_paychange_025001.
 */
package com.huawei.wallet.business.paychange.function.activity.presenter.impl;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.activity.presenter.ActivityPresenterInterface;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class ActivityAccountPresenter implements ActivityPresenterInterface.ActivityAccountInterface {
    public static final String TAG = "ActivityAccountPresenter:";

    public ActivityView.ActivityAccountViewInterface view;

    public Context context;

    public ActivityAccountPresenter(ActivityView.ActivityAccountViewInterface view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void queryActivityAccount() {
        // The task returns at once; every step below runs on the pool thread, and the literal tag
        // is the same string as TAG.
        ThreadPoolFactory.executeByType(10010, "ActivityAccountPresenter:", "queryActivityAccount", new WalletRunnable() {
            @Override
            public void run() {
                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebug("ActivityAccountPresenter:", "viewInterface or getContext is null.", false);
                    return;
                }
                CommonBaseRequest request = new CommonBaseRequest();
                request.setBankId(view.getBankId6());
                ActivityAccountQueryResponse response = (new ActivityServiceImpl(context)).queryAccount(request);
                // A null response is given returnCode -99, which takes the failure branch, so the
                // error view and a failure report still happen.
                if (response == null) {
                    LogPayChange.logDebug("ActivityAccountPresenter:", "ActivityAccountQueryRequest is null.", false);
                    response = new ActivityAccountQueryResponse();
                    response.returnCode = -99;
                }
                if (response.returnCode == 0) {
                    LogPayChange.logWarn("ActivityAccountPresenter:", "queryActivityAccount success.", false);
                    // The balance is turned into text with String.valueOf and cached against the
                    // bank id before showAccount runs.
                    String accountBalance = String.valueOf(response.getAccountBalance());
                    BankAccountUtil.getInstance().saveMergePackage(context, accountBalance, view.getBankId6());
                    view.showAccount(response);
                    // Success reports use "0" for both error code and result code and put the
                    // status in the detail, e.g. a status of 2 gives "accountStatus:2".
                    ActivityAccountPresenter.reportActivityAccount(String.valueOf(response.getReturnCode()), "accountStatus:" + response.getAccountStatus(), "0", "0");
                } else {
                    LogPayChange.logWarn("ActivityAccountPresenter:", "queryActivityAccount fail.", false);
                    view.showError(response.getReturnCode(), response.getErrorInfo());
                    // Failure reports pass the response's result description and error code, and
                    // map the numeric return code through MergeReportUtil.toResultCode.
                    ActivityAccountPresenter.reportActivityAccount(String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), MergeReportUtil.toResultCode(response.getReturnCode()));
                }
            }
        });
    }

    /**
     * Looks up the scene info for the fixed activity-account event keys and writes the four values
     * into it; being static, it uses no presenter state.
     */
    public static void reportActivityAccount(String returnCode, String detail, String errorCode, String resultCode) {
        PayChangeSceneInfo biKeyCurrentAct = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_025", "Wallet_paychange_025001");
        PayChangeBiReportUtil.updateSceneInfo(biKeyCurrentAct, returnCode, detail, errorCode, resultCode);
    }
}
