/*
 * Sends a reward application for a card through the shared HwRewardApplyModel and hands the answer
 * to the attached HwRewardApplyView: a return code of 0 goes to onApplyResult, anything else to
 * onApplyError with the response's error text.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.function.equity.model.HwRewardApplyModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.HwRewardApply;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HwRewardApplyPresenter extends BasePresenter<HwRewardApply.HwRewardApplyView> {
    @Override
    public void onAttached() {
        // 无需处理
    }

    public final void onApplyResponse(HwRewardApplyResponse response) {
        if (isDetached()) {
            return;
        }

        if (response.getReturnCode() == 0) {
            getView().onApplyResult(response);
        } else {
            getView().onApplyError(response.getErrorCodeMsg(""));
        }
    }

    public void applyReward(String cardId, String rewardId) {
        // The reward id is stored on the singleton model first, because applyReward itself only
        // receives the card id.
        HwRewardApplyModel.getInstance().setRewardId(rewardId);
        HwRewardApplyModel.getInstance().applyReward(getContext(), cardId, response -> onApplyResponse(response));
    }
}
