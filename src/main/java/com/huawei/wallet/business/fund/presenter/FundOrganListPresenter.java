/*
 * Loads the list of supported organs on a pool thread and hands the server response to the
 * attached view. requestOrganList builds an empty request and schedules queryOrganList, which
 * calls the server, drops the result if the view has gone, and otherwise reports failure or
 * success to the view.
 */
package com.huawei.wallet.business.fund.presenter;

import com.huawei.wallet.business.fund.base.http.request.FundSupportOrganRequest;
import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.base.http.server.FundServerImpl;
import com.huawei.wallet.business.fund.base.mvp.BasePresenter;
import com.huawei.wallet.business.fund.ui.viewinterface.FundOrganListView;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class FundOrganListPresenter extends BasePresenter<FundOrganListView> {
    public static final String TAG = FundOrganListPresenter.class.getSimpleName();

    @Override
    public void onViewAttached() {
    }

    /**
     * query support organ list
     *
     */
    public final void queryOrganList(final FundSupportOrganRequest req) {
        // The response is returned directly, so this call runs on whichever thread calls
        // queryOrganList; requestOrganList moves it onto the thread pool.
        FundSupportOrganResponse resp = new FundServerImpl(getContext()).querySupportOrgan(req);
        FundOrganListView refreshView = getView();
        // The view is checked after the request because it can detach while the call is in flight;
        // a late result is then only logged.
        if (isDetached() || refreshView == null) {
            LogFund.debug(TAG, "view is null", false);
            return;
        }
        // Both a null response and any nonzero return code take the failure path, so
        // onSupportOrgansLoaded must accept null.
        if (resp == null || resp.getReturnCode() != 0) {
            LogFund.debug(TAG, "queryFundOrganList fail", false);
            refreshView.onSupportOrgansLoaded(resp);
            return;
        }
        LogFund.debug(TAG, "queryFundOrganList success", false);
        refreshView.onSupportOrgansRefreshed(resp);
    }

    /**
     * request support organ list
     *
     */
    public void requestOrganList() {
        final FundSupportOrganRequest req = new FundSupportOrganRequest();
        ThreadPoolFactory.executeByType(10010, TAG, "queryFundOrganList", new Runnable() {
            @Override
            public void run() {
                queryOrganList(req);
            }
        });
    }
}
