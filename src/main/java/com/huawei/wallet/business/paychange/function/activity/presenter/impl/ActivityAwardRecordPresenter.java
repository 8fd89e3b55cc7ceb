/*
 * Builds the award record list from two chained award queries: first the status passed to
 * queryUsedAwards, then status "3". queryUsedAwards runs the first query on a pool thread and then
 * schedules mergeExpiredAwards as a second pool task, whatever the first query's outcome. That
 * task runs the second query and appends its awards after the first ones. It stores the result in
 * awardList and gives it to the view with the count of leading entries from the first query.
 */
package com.huawei.wallet.business.paychange.function.activity.presenter.impl;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.activity.presenter.ActivityPresenterInterface;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityAwardRecordPresenter implements ActivityPresenterInterface.ActivityAwardRecordInterface {
    public static final String TAG = ActivityAwardRecordPresenter.class.getSimpleName();

    /**
     * Held weakly, so a pending query does not keep the view reachable; the view is fetched from
     * it only when results are delivered.
     */
    public WeakReference<ActivityView.ActivityAwardRecordViewInterface> viewRef;

    /**
     * Shared result list: reset at the start of each queryUsedAwards and replaced by the merged
     * list in mergeExpiredAwards; the view receives that merged list.
     */
    public List<ActivityAward> awardList = new ArrayList<>();

    public Context context;

    public ActivityAwardRecordPresenter(ActivityView.ActivityAwardRecordViewInterface view, Context context) {
        this.viewRef = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void queryUsedAwards(final String awardStatus) {
        WalletRunnable queryUsedRunnable = new WalletRunnable() {
            @Override
            public void run() {
                // This checks the reference holder, not the view it points to, so a collected view
                // does not stop the queries; that case is caught only at delivery.
                if (context == null || viewRef == null) {
                    LogPayChange.logDebug(TAG, "queryExpiredActivityAward -> mContext | view is null.", false);
                    return;
                }
                awardList = new ArrayList<>();
                ActivityAwardQueryRequest request = new ActivityAwardQueryRequest();
                request.setAwardStatus(awardStatus);
                ActivityAwardQueryResponse response = (new ActivityServiceImpl(context)).queryAward(request);
                if (response == null) {
                    LogPayChange.logDebug(TAG, "queryExpiredActivityAward -> ActivityAwardQueryResponse is null.", false);
                    response = new ActivityAwardQueryResponse();
                    response.returnCode = -99;
                }
                if (response.returnCode == 0) {
                    LogPayChange.logWarn(TAG, "queryExpiredActivityAward -> queryActivityAward success.", false);
                    // A success with a null list still runs the second query with a count of 0.
                    if (response.getActivityAwardList() != null) {
                        mergeExpiredAwards(response.getActivityAwardList(), response.getActivityAwardList().size());
                    } else {
                        mergeExpiredAwards(null, 0);
                    }
                } else {
                    LogPayChange.logWarn(TAG, "queryExpiredActivityAward -> queryActivityAward fail." + response.returnCode, false);
                    // A failed first query, including the -99 for a null response, contributes no
                    // awards, but the second query still runs, so status-3 awards are shown on
                    // their own.
                    mergeExpiredAwards(null, 0);
                }
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "queryUsedActivityAward", queryUsedRunnable);
    }

    /**
     * Runs the status-3 query as its own pool task and merges the results; queryUsedAwards passes
     * the first list with its size, or null with 0. For example, 2 awards from the first query and
     * 3 from the second give a merged list of 5 with usedRecordCount 2, so positions 0 and 1 hold
     * the first query's awards.
     */
    public final void mergeExpiredAwards(final List<ActivityAward> usedAwardList, final int usedRecordCount) {
        WalletRunnable queryExpiredRunnable = new WalletRunnable() {
            @Override
            public void run() {
                if (context == null || viewRef == null) {
                    LogPayChange.logDebug(TAG, "queryExpiredActivityAward -> mContext | view is null.", false);
                    return;
                }
                ActivityAwardQueryRequest request = new ActivityAwardQueryRequest();
                // The status of this second query is fixed and does not depend on the caller's
                // status.
                request.setAwardStatus("3");
                ActivityAwardQueryResponse response = (new ActivityServiceImpl(context)).queryAward(request);
                if (response == null) {
                    LogPayChange.logDebug(TAG, "queryExpiredActivityAward -> ActivityAwardQueryResponse is null.", false);
                    response = new ActivityAwardQueryResponse();
                    response.returnCode = -99;
                }
                List<ActivityAward> mergedAwardList = new ArrayList<>();
                if (usedAwardList != null) {
                    mergedAwardList.addAll(usedAwardList);
                }
                // A failed second query, or a null list from it, leaves only the first query's
                // awards in the merged list.
                if (response.returnCode == 0 && response.getActivityAwardList() != null) {
                    LogPayChange.logWarn(TAG, "queryExpiredActivityAward -> queryActivityAward success.", false);
                    mergedAwardList.addAll(response.getActivityAwardList());
                }
                // This replaces the shared list with this call's own merged list.
                awardList = mergedAwardList;
                // If the view has been collected by now, the merged list is still stored in
                // awardList but no view is called.
                ActivityView.ActivityAwardRecordViewInterface view = viewRef.get();
                if (view != null) {
                    view.showAwardRecords(mergedAwardList, usedRecordCount);
                }
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "queryExpiredActivityAward", queryExpiredRunnable);
    }
}
