/*
 * Drives the platinum upgrade screen with two independent queries: the reward list goes through
 * RewardListQueryModel's async call, and the priority upgrade runs as a PlatinumUpgradeTask on the
 * shared thread pool. Each answer returns through its own on...Response method, which drops it
 * when the presenter is detached and otherwise sends return code 0 to the view's success callback
 * and any other code to its error path.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.function.equity.model.RewardListQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.PriorityPlatinumUpgradeResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.equity.task.PlatinumUpgradeTask;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardPlatinumUpgradeView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class PlatinumUpgradePresenter extends BasePresenter<HCardPlatinumUpgradeView> {
    public static final String TAG = "PlatinumUpgradePresenter";

    @Override
    public void onAttached() {
        // no need to do sth
    }

    /**
     * Called before a new query: the presenter counts as detached only while no view is attached,
     * so the query's answer reaches a view that is still there.
     */
    public void reset() {
        detached = getView() == null;
    }

    public final void onRewardListResponse(RewardListV2Response rewardListV2Response) {
        if (isDetached()) {
            return;
        }
        if (rewardListV2Response.getReturnCode() == 0) {
            getView().onRewardListLoaded(rewardListV2Response);
        } else {
            getView().showMessage(rewardListV2Response.getErrorCodeMsg(""));
        }
    }

    /**
     * 查询奖励列表
     *
     * @param pid pid
     */
    public void queryRewardList(String pid) {
        RewardListQueryModel.getInstance().queryRewardListAsync(getContext(), pid,
                response -> onRewardListResponse(response));
    }

    public final void onPriorityUpgradeResponse(PriorityPlatinumUpgradeResponse response) {
        // Unlike onRewardListResponse, this also checks getView() for null, so a view dropped
        // while the task ran is never called.
        if (isDetached() || getView() == null) {
            return;
        }
        if (response.getReturnCode() == 0) {
            getView().showRewardPackage(response.getRewardPackage());
        } else {
            getView().onUpgradeFailed(response.getErrorInfo());
        }
    }

    /**
     * 查询白金升级
     */
    public void queryPlatinumUpgrade() {
        // The task's callback is a lambda on this presenter, so the response comes back through
        // onPriorityUpgradeResponse and its detach check.
        ThreadPoolFactory.executeByType(10010, TAG, "queryPlatinumUpgrade",
                new PlatinumUpgradeTask(getContext(),
                        response -> onPriorityUpgradeResponse(response)));

    }

}
