/*
 * Queries the status of one trade order on the shared thread pool by running a QueryOrderTask. The
 * task reports back through a callback. onResult forwards the status string and full response to
 * the view. onFailure asks the view to show that no status is available. Both callback paths do
 * nothing when no view is attached.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.impl;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.trade.model.QueryOrderTask;
import com.huawei.petalpay.userapp.function.trade.model.response.QueryOrderStatusResponse;
import com.huawei.petalpay.userapp.function.trade.presenter.inter.IPresenterQueryOrderStatus;
import com.huawei.petalpay.userapp.function.trade.ui.inter.OrderStatusIView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

/**
 * Transaction Status Query
 */
public class QueryOrderStatusPresenter extends BasePresenter<OrderStatusIView> implements
        IPresenterQueryOrderStatus {

    // Query order status
    public void queryOrderStatus(String tradeOrderNo) {
        ThreadPoolManagerUtils.execute("QueryOrderStatusPresent", "queryOrderStatus",
            new QueryOrderTask(getContext(), tradeOrderNo, new QueryOrderTask.OrderResultCallback() {
                @Override
                public void onResult(String orderStatus, QueryOrderStatusResponse response) {
                    // The log line reads response.getOrderResultCode(), so onResult relies on
                    // being given a non-null response.
                    LogPetalPay.info("QueryOrderStatusPresent", "queryOrderStatus queryResult is " + orderStatus
                            + ", orderResultCode is " + response.getOrderResultCode(), false);
                    if (getView() != null) {
                        getView().showOrderStatus(orderStatus, response);
                    }
                }

                @Override
                public void onFailure() {
                    LogPetalPay.info("QueryOrderStatusPresent", "queryOrderStatus queryFail", false);
                    // The failure path passes no code or message; the view only learns that the
                    // query produced no status.
                    if (getView() != null) {
                        getView().showNoOrderStatus();
                    }
                }
            }));

    }

    @Override
    public void init() {
    }
}
