/*
 * Fetches one page of activity-account bills off the calling thread and hands the response to the
 * bill view. queryAccountBill packs the paging arguments and the view's bank id into a request and
 * calls the activity service synchronously inside a pool task. It then routes the response to one
 * of two view methods by return code.
 */
package com.huawei.wallet.business.paychange.function.activity.presenter.impl;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.activity.presenter.ActivityPresenterInterface;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountBillQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAccountBillQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class ActivityAccountBillQueryPresenter implements ActivityPresenterInterface.ActivityAccountBillInterface {
    public static final String TAG = "ActivityAccountBillQueryPresenter";

    public ActivityView.ActivityAccountBillViewInterface view;

    public Context context;

    public ActivityAccountBillQueryPresenter(ActivityView.ActivityAccountBillViewInterface view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void queryAccountBill(final String beginIndex, final int pageSize, final String queryType) {
        WalletRunnable accountBillRunnable = new WalletRunnable() {
            @Override
            public void run() {
                // This check runs when the task runs, not when the query is made, so a view that
                // has lost its context by then gets no request and no callback.
                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebug(TAG, "viewInterface or getContext is null.", false);
                    return;
                }
                ActivityAccountBillQueryRequest request = new ActivityAccountBillQueryRequest();
                request.setBeginIndex(beginIndex);
                request.setPageSize(pageSize);
                request.setQueryType(queryType);
                // The bank id is read from the view on the worker thread, just before the request
                // is sent.
                request.setBankId(view.getBankId6());
                ActivityAccountBillQueryResponse response = (new ActivityServiceImpl(context)).queryAccountBill(request);
                // A null response becomes an empty response with returnCode -99, so the view is
                // still called and sees a failure code.
                if (response == null) {
                    LogPayChange.logDebug(TAG, "activityAccountBillBillQuery is null.", false);
                    response = new ActivityAccountBillQueryResponse();
                    response.returnCode = -99;
                }
                // Return code 0 goes to showBillList; any other value, including the -99 set
                // above, goes to showMoreBills.
                if (response.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "activityAccountBillBillQuery success.", false);
                    view.showBillList(response);
                } else {
                    LogPayChange.logWarn(TAG, "activityAccountBillBillQuery fail.", false);
                    view.showMoreBills(response);
                }
            }
        };
        // Submits the task with the same pool type, 10010, that the other activity presenters use,
        // and returns without waiting for the result.
        ThreadPoolFactory.executeByType(10010, TAG, "activityAccountBillQuery", accountBillRunnable);
    }
}
