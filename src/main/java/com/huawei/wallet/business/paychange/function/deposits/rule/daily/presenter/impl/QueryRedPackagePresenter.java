/*
 * Queries red-package information for the view's bank through ThreadPoolFactory. On success it
 * hands the whole response to the view; on failure it passes the response's original result code.
 * A null response is replaced by a blank one with return code -99, which takes the failure branch.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.CoinRedPackageQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.QueryRedPackageInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.QueryRedPackageViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class QueryRedPackagePresenter implements QueryRedPackageInterface {
    public static final String LOG_TAG = "QueryRedPackagePresenter:";

    /**
     * Not volatile, unlike the other presenters' views, yet it is read from the worker thread
     * inside queryRedPackage.
     */
    public QueryRedPackageViewInterface view;

    public QueryRedPackagePresenter(QueryRedPackageViewInterface view) {
        this.view = view;
    }

    @Override
    public void queryRedPackage() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryRedPackage", new WalletRunnable() {
            @Override
            public void run() {
                // Stop early if the view or its context is gone; the bank id and the service both
                // come from it.
                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebug(LOG_TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                CoinRedPackageQueryRequest request = new CoinRedPackageQueryRequest();

                request.setBankId( view.getBankId6());

                DepositServiceImpl coinDepositServiceImpl = new DepositServiceImpl(view.getContext());

                CoinRedPackageQueryResponse redPackageQueryResponse = coinDepositServiceImpl.queryCoinRedPackage(request);
                // A missing response becomes a blank one with code -99, so the check below can
                // read it.
                if (redPackageQueryResponse == null) {
                    LogPayChange.logDebug(LOG_TAG, "CoinRedPackageQueryResponse is null.", false);
                    redPackageQueryResponse = new CoinRedPackageQueryResponse();
                    redPackageQueryResponse.returnCode = -99;
                }
                // Only code 0 is success. The failure path passes getOriginResultCode(), not the
                // return code, so for the -99 placeholder the view receives whatever a freshly
                // built response holds there.
                if (redPackageQueryResponse.getReturnCode() == 0) {
                    LogPayChange.logWarn(LOG_TAG, "queryRedPackage success.", false);
                    view.showRedPackageInfo(redPackageQueryResponse);
                } else {
                    LogPayChange.logWarn(LOG_TAG, "queryRedPackage fail.", false);
                    view.showRedPackageError(redPackageQueryResponse.getOriginResultCode());
                }
            }
        });
    }
}
