/*
 * Queries the user's deposit account on a thread-pool task and reports the outcome to the view
 * given at construction. queryDepositAccount submits a runnable that checks the view and its
 * context, builds a request from the device id and the view's getBankId6 value, and calls
 * DepositServiceImpl. It then calls either showAccountInfo or showError on the view. The view
 * field is public and is read again inside the task, so the task uses whatever view the field
 * holds when it runs.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.DepositAccountQueryInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositAccountQueryViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * 存款账户查询
 */
public class DepositAccountQueryPresenter implements DepositAccountQueryInterface {
    public static final String TAG = "DepositAccountQueryPresenter:";
    public DepositAccountQueryViewInterface viewInterface;

    public DepositAccountQueryPresenter(DepositAccountQueryViewInterface depositAccountQueryViewInterface) {
        this.viewInterface = depositAccountQueryViewInterface;
    }

    @Override
    public void queryDepositAccount(final String deviceId) {
        ThreadPoolFactory.executeByType(10010, TAG, "depositAccountQuery", new WalletRunnable() {
            @Override
            public void run() {
                DepositAccountQueryResponse depositAccountQueryResponse;
                // Returns with only a debug log when the view or its context is gone. The context
                // is needed both for DepositServiceImpl and for the error string, so the view
                // shows nothing in this case.
                if (viewInterface == null || viewInterface.getContext() == null) {
                    LogPayChange.logDebug(DepositAccountQueryPresenter.TAG, "depositAccountQueryViewInterface or getContext is null.", false);
                    return;
                }
                DepositAccountQueryRequest depositAccountQueryRequest = new DepositAccountQueryRequest();
                depositAccountQueryRequest.setDeviceId(deviceId);
                depositAccountQueryRequest.setBankId(viewInterface.getBankId6());
                DepositAccountQueryResponse lQueryResponse = new DepositServiceImpl(viewInterface.getContext()).queryDepositAccount(depositAccountQueryRequest);
                // A null service result is swapped for a blank response with returnCode -99, so it
                // takes the same error branch as a server failure, and showError reads that blank
                // response's fields.
                if (lQueryResponse == null) {
                    LogPayChange.logDebug(DepositAccountQueryPresenter.TAG, "DepositAccountQueryResponse is null.", false);
                    DepositAccountQueryResponse emptyResponse = new DepositAccountQueryResponse();
                    emptyResponse.returnCode = -99;
                    depositAccountQueryResponse = emptyResponse;
                } else {
                    depositAccountQueryResponse = lQueryResponse;
                }
                // Only returnCode 0 counts as success. Any other value, for example -99 from
                // above, reaches showError, whose getErrorCodeMsg call receives the
                // bankcard_pos_server_error text as its argument.
                if (depositAccountQueryResponse.returnCode == 0) {
                    LogPayChange.logWarn(DepositAccountQueryPresenter.TAG, "confirmCoinPayment success.", false);
                    viewInterface.showAccountInfo(depositAccountQueryResponse);
                    return;
                }
                LogPayChange.logWarn(DepositAccountQueryPresenter.TAG, "confirmCoinPayment fail.", false);
                viewInterface.showError(depositAccountQueryResponse.getOriginResultCode(), depositAccountQueryResponse.getErrorCodeMsg(viewInterface.getContext().getResources().getString(R.string.bankcard_pos_server_error)));
            }
        });
    }
}
