/*
 * Fetches the deposit description on a thread-pool task and passes it to the view given at
 * construction. queryDepositDesc submits a plain Runnable that checks the view and its context,
 * then sends a request with the device id and the view's getBankId6 value through
 * DepositServiceImpl.queryDepositDesc. It then calls showDescription on success or showQueryError
 * on failure.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositDescQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositDescQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.DepositDescQueryPresenterInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositDescQueryViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 存款说明presenter
 */
public class DepositDescQueryPresenter implements DepositDescQueryPresenterInterface {
    public static final String TAG = "DepositDescQueryPresenter:";
    public DepositDescQueryViewInterface viewInterface;

    public DepositDescQueryPresenter(DepositDescQueryViewInterface depositDescQueryViewInterface) {
        this.viewInterface = depositDescQueryViewInterface;
    }

    @Override
    public void queryDepositDesc(final String deviceId) {
        // The task is a plain Runnable, unlike the WalletRunnable used by the other deposit
        // presenters, though it is submitted under the same pool type 10010.
        ThreadPoolFactory.executeByType(10010, TAG, "coinDeposiDescQuery", new Runnable() {
            @Override
            public void run() {
                DepositDescQueryResponse depositDescQueryResponse;
                // Returns with only a debug log when the view or its context is null, so neither
                // showDescription nor showQueryError fires.
                if (viewInterface == null || viewInterface.getContext() == null) {
                    LogPayChange.logDebug(DepositDescQueryPresenter.TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                DepositDescQueryRequest depositDescQueryRequest = new DepositDescQueryRequest();
                depositDescQueryRequest.setDeviceId(deviceId);
                depositDescQueryRequest.setBankId(viewInterface.getBankId6());
                DepositDescQueryResponse lQueryResponse = new DepositServiceImpl(viewInterface.getContext()).queryDepositDesc(depositDescQueryRequest);
                // A null service result is replaced by a blank response with returnCode -99, so
                // the view still gets showQueryError rather than no callback at all.
                if (lQueryResponse == null) {
                    LogPayChange.logDebug(DepositDescQueryPresenter.TAG, "CoinDepositDescQueryResponse is null.", false);
                    DepositDescQueryResponse emptyResponse = new DepositDescQueryResponse();
                    emptyResponse.returnCode = -99;
                    depositDescQueryResponse = emptyResponse;
                } else {
                    depositDescQueryResponse = lQueryResponse;
                }
                if (depositDescQueryResponse.returnCode == 0) {
                    LogPayChange.logWarn(DepositDescQueryPresenter.TAG, "coinDepositDescQuery success.", false);
                    viewInterface.showDescription(depositDescQueryResponse);
                    return;
                }
                LogPayChange.logWarn(DepositDescQueryPresenter.TAG, "coinDepositDescQuery fail.", false);
                // Only the original result code is passed on; unlike the account presenter, this
                // presenter builds no message string here.
                viewInterface.showQueryError(depositDescQueryResponse.getOriginResultCode());
            }
        });
    }
}
