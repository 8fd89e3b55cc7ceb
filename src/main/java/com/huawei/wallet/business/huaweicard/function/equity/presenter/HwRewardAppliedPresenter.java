/*
 * Asks HwRewardAppliedModel to apply a reward for a bank and reports the outcome to the attached
 * view. Return code 0 goes to onApplySuccess with the full response, and any other code goes to
 * onApplyFailed with only the error message. Results that arrive after the presenter is detached
 * are dropped.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.function.equity.model.HwRewardAppliedModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardAppliedResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.HwRewardApplied;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HwRewardAppliedPresenter extends BasePresenter<HwRewardApplied.HwRewardAppliedView> {
    @Override
    public void onAttached() {
    }

    public void queryApplied(String bankId) {
        HwRewardAppliedModel.getInstance().applyReward(this.getContext(), bankId,
                response -> this.onAppliedResult(response));
    }

    public final void onAppliedResult(HwRewardAppliedResponse r) {
        if (isDetached()) {
            return;
        }
        if (r.getReturnCode() == 0) {
            this.getView().onApplySuccess(r);
        } else {
            this.getView().onApplyFailed(r.getErrorCodeMsg(""));
        }
    }
}
