/*
 * Queries the member reward list for a pid through the RewardHwMemberListQueryModel singleton and
 * relays the answer to the HwMemberRewardListQueryView. The callback lambda delivers the response
 * to onHwMemberListResponse, which does nothing once the presenter is detached; return code 0
 * reaches onRewardListQuerySuccess and any other code reaches onRewardListQueryFailed with the
 * error text.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.function.equity.model.RewardHwMemberListQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardListQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.HwMemberRewardList;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class RewardHwMemberListQueryPresenter extends BasePresenter<HwMemberRewardList.HwMemberRewardListQueryView> {
    @Override
    public void onAttached() {
        // No need to do sth
    }

    /**
     * query HwMember reward list.
     *
     * @param pid pid
     */
    public void queryHwMemberList(String pid) {
        // This presenter only hands the shared model its context, the pid and the callback; the
        // model runs the query.
        RewardHwMemberListQueryModel.getInstance().queryMemberList(getContext(), pid,
                response -> onHwMemberListResponse(response));
    }

    public final void onHwMemberListResponse(HwRewardListQueryResponse queryResponse) {

        if (isDetached()) {
            return;
        }
        if (queryResponse.getReturnCode() == 0) {
            getView().onRewardListQuerySuccess(queryResponse);
        } else {
            getView().onRewardListQueryFailed(queryResponse.getErrorCodeMsg(""));
        }

    }
}
