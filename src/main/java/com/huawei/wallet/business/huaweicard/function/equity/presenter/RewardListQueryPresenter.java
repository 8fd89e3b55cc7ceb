/*
 * Fetches the reward list for a pid through RewardListQueryModel's async call and relays the
 * result to the RewardListQueryView, with return code 0 going to onRewardListLoaded and any other
 * code to onRewardListFailed with its error text.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.model.RewardListQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardList;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class RewardListQueryPresenter extends BasePresenter<RewardList.RewardListQueryView> {
    public static final String TAG = "RewardListQueryPresenter";

    @Override
    public void onAttached() {
        // No need to do sth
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

    public final void onRewardListResponse(RewardListV2Response rewardListV2Response) {
        if (isDetached()) {
            return;
        }

        // The view is read once into a local so the null check and the later call use the same
        // reference; a missing view is logged and the response dropped.
        RewardList.RewardListQueryView rewardListQueryView = getView();
        if (rewardListQueryView == null) {
            LogHuaweiCard.error(TAG, "View is gone!", false);
            return;
        }

        if (rewardListV2Response.getReturnCode() == 0) {
            rewardListQueryView.onRewardListLoaded(rewardListV2Response);
        } else {
            rewardListQueryView.onRewardListFailed(rewardListV2Response.getErrorCodeMsg(""));
        }
    }

}
