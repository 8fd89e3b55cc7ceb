/*
 * Loads one page of red-package bills in a background task and passes the response to the view.
 * queryRedPackageBill hands a WalletRunnable to ThreadPoolFactory. The task builds a
 * CoinRedPackageBillQueryRequest from the paging arguments and the view's getBankId6, then calls
 * DepositServiceImpl.queryCoinRedPackageBill. It calls showBillDetail when returnCode is 0 and
 * showBillInfo otherwise. The view is read only when the task runs, not when the query is
 * requested.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageBillQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.CoinRedPackageBillQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.RedPackageBillQueryPresenterInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.RedPackageBillQueryViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class RedPackageBillQueryPresenter implements RedPackageBillQueryPresenterInterface {
    public static final String TAG = "RedPackageBillQueryPresenter";

    public RedPackageBillQueryViewInterface view;

    public RedPackageBillQueryPresenter(RedPackageBillQueryViewInterface viewInterface) {
        this.view = viewInterface;
    }

    @Override
    public void queryRedPackageBill(final String beginIndex, final int pageSize, final String queryType) {
        ThreadPoolFactory.executeByType(10010, TAG, "redPackageBillQuery", new WalletRunnable() {
            public void run() {
                // This check runs inside the task rather than before it is submitted. If the view
                // or its context is gone by then, the query is dropped with only a debug log and
                // neither view callback runs.
                if (RedPackageBillQueryPresenter.this.view == null || RedPackageBillQueryPresenter.this.view.getContext() == null) {
                    LogPayChange.logDebug(RedPackageBillQueryPresenter.TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                CoinRedPackageBillQueryRequest request = new CoinRedPackageBillQueryRequest();
                request.setBeginIndex(beginIndex);
                request.setPageSize(pageSize);
                request.setQueryType(queryType);
                request.setBankId(RedPackageBillQueryPresenter.this.view.getBankId6());
                CoinRedPackageBillQueryResponse coinRedPackageQuery = new DepositServiceImpl(RedPackageBillQueryPresenter.this.view.getContext()).queryCoinRedPackageBill(request);
                // A null service result is replaced by an empty response with a non-zero code. It
                // then takes the failure path, so the view gets showBillInfo instead of nothing.
                if (coinRedPackageQuery == null) {
                    LogPayChange.logDebug(RedPackageBillQueryPresenter.TAG, "coinRedPackageQuery is null.", false);
                    coinRedPackageQuery = new CoinRedPackageBillQueryResponse();
                    coinRedPackageQuery.returnCode = -99;
                }
                if (coinRedPackageQuery.returnCode == 0) {
                    LogPayChange.logWarn(RedPackageBillQueryPresenter.TAG, "coinRedPackageQuery success.", false);
                    // Both callbacks run on whatever thread executes the task; nothing here posts
                    // them back to the UI thread.
                    RedPackageBillQueryPresenter.this.view.showBillDetail(coinRedPackageQuery);
                    return;
                }
                LogPayChange.logWarn(RedPackageBillQueryPresenter.TAG, "coinRedPackageQuery fail.", false);
                RedPackageBillQueryPresenter.this.view.showBillInfo(coinRedPackageQuery);
            }
        });
    }
}
