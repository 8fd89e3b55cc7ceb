/*
 * Queries activity awards by status on a pool thread and passes the response, together with the
 * requested status, to the award view. Only the status goes into the request. A null response is
 * given a failure code so the view still gets a result.
 */
package com.huawei.wallet.business.paychange.function.activity.presenter.impl;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.activity.presenter.ActivityPresenterInterface;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ActivityAwardPresenter implements ActivityPresenterInterface.ActivityAwardInterface {
    public static final String TAG = "ActivityAwardPresenter:";

    public ActivityView.ActivityAwardViewInterface view;

    public Context context;

    public ActivityAwardPresenter(ActivityView.ActivityAwardViewInterface view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void queryAwards(String awardStatus, String type) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final String awardStatus1 = awardStatus;
        ThreadPoolFactory.executeByType(10010, TAG, "queryActivityAward", new Runnable() {
            @Override
            public void run() {
                // Only the context is checked before the request; the view is checked after it, so
                // a missing view still lets the service call run and only the callback is skipped.
                if (context == null) {
                    LogPayChange.logDebug("ActivityAwardPresenter:", "mContext is null.", false);
                    return;
                }
                ActivityAwardQueryRequest request = new ActivityAwardQueryRequest();
                request.setAwardStatus(awardStatus1);
                ActivityAwardQueryResponse response = (new ActivityServiceImpl(context)).queryAward(request);
                if (response == null) {
                    LogPayChange.logDebug("ActivityAwardPresenter:", "ActivityAwardQueryResponse is null.", false);
                    response = new ActivityAwardQueryResponse();
                    response.returnCode = -99;
                }
                if (view != null) {
                    // Return code 0 goes to showMoreAwards and any other value, including -99,
                    // goes to showAwardList; each call also receives the status that was queried.
                    if (response.returnCode == 0) {
                        LogPayChange.logWarn("ActivityAwardPresenter:", "queryActivityAward success.", false);
                        view.showMoreAwards(response, awardStatus1);
                    } else {
                        LogPayChange.logWarn("ActivityAwardPresenter:", "queryActivityAward fail.", false);
                        view.showAwardList(response, awardStatus1);
                    }
                } else {
                    LogPayChange.logDebug("ActivityAwardPresenter:", "view is null.", false);
                }
            }
        });
    }
}
