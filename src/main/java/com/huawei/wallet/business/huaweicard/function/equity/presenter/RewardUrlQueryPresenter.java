/*
 * Asks HwRewardUrlModel for a reward's H5 URL and relays the answer to the RewardUrlQueryView:
 * onRewardUrlResponse drops it when detached, sends return code 0 to onUrlQuerySuccess and any
 * other code to onUrlQueryFailed with the error text.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.function.equity.model.HwRewardUrlModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.DynamicRewardUrlQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardUrlQuery;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class RewardUrlQueryPresenter extends BasePresenter<RewardUrlQuery.RewardUrlQueryView> {
    @Override
    public void onAttached() {
        // no need to do sth
    }

    /**
     * 调用查询h5url接口
     *
     * @param pid      pid
     * @param rewardId rewardId
     */
    public void queryRewardUrl(String pid, long rewardId) {
        // The reward id goes onto the singleton model before the query, because queryRewardUrl
        // itself only receives the pid.
        HwRewardUrlModel.getInstance().setRewardId(rewardId);
        HwRewardUrlModel.getInstance().queryRewardUrl(getContext(), pid, response -> onRewardUrlResponse(response));
    }

    public final void onRewardUrlResponse(DynamicRewardUrlQueryResponse urlQueryResponse) {
        if (isDetached()) {
            return;
        }

        if (urlQueryResponse.getReturnCode() == 0) {
            getView().onUrlQuerySuccess(urlQueryResponse);
        } else {
            getView().onUrlQueryFailed(urlQueryResponse.getErrorCodeMsg(""));
        }
    }
}
