/*
 * Re-queries the account list for an auth request on a ThreadPoolFactory task, using
 * EUOBSelectAccountActivity as the Context for the server. The outcome is only logged, and
 * failures are reported through EuobBiReportUtil; nothing is returned to the caller or shown in
 * the activity.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.view.presenter;

import com.huawei.wallet.business.bankcardeuob.account.model.http.request.GetTppAccountListRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.server.EUOBAccountServer;
import com.huawei.wallet.business.bankcardeuob.account.model.view.activity.EUOBSelectAccountActivity;
import com.huawei.wallet.business.bankcardeuob.account.util.EUOBAccountUtil;
import com.huawei.wallet.business.bankcardeuob.api.EuobBiReportUtil;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * EUOB select account presenter
 */
public class EUOBSelectAccountPresenter {

    private static final String LOG_TAG = "SelectEUOBBankPresenter";

    private EUOBSelectAccountActivity activity;

    /**
     * set activity
     *
     * @param activity EUOBSelectAccountActivity
     */
    public void setActivity(EUOBSelectAccountActivity activity) {
        this.activity = activity;
    }

    public void detachActivity() {
        this.activity = null;
    }

    public void queryAccountInfo(final String authRequestId) {
        // The task reads the activity field when it runs, not when it is submitted, so a
        // detachActivity call in between changes the Context passed to the server.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryAccountInfo", () -> EUOBSelectAccountPresenter.this.queryAccountListSync(authRequestId));
    }

    /**
     * query account info
     *
     * @param authRequestId request id
     */
    private void queryAccountListSync(String authRequestId) {
        GetTppAccountListRequest request = new GetTppAccountListRequest();
        request.setAuthRequestId(authRequestId);
        // Unlike EUOBAddAccountPresenter, the request carries only the auth request id; IP and PSU
        // are left unset.
        EUOBAccountServer server = new EUOBAccountServer(activity);
        BaseResponse response = server.getTppAccountList(request);
        if (response != null && response.getReturnCode() == 0) {
            LogC.infoWithFlag(LOG_TAG, "get account list success", false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "get account list exception", false);
            EuobBiReportUtil.reportBindResult(false, "get_account_list", EUOBAccountUtil.getErrorMessage(response));
        }
    }
}
