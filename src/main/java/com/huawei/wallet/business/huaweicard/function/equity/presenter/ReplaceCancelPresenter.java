/*
 * Cancels a reward package replacement: cancelReward builds a HwRewardCancelRequest carrying the
 * OTP info and runs a RewardCancelTask on the shared thread pool. The task reports back through
 * onCancelResponse, which ignores the answer when detached or viewless, signals success on return
 * code 0 and otherwise passes both the ErrorInfo and the error text to the view.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardCancelRequest;
import com.huawei.wallet.business.huaweicard.function.equity.task.RewardCancelTask;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardReplaceCancelView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ReplaceCancelPresenter extends BasePresenter<HCardReplaceCancelView> {
    public static final String TAG = "ReplaceCancelPresenter";

    @Override
    public void onAttached() {
        // No need to do sth
    }

    public final void onCancelResponse(HuaweiCardBaseResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (response.getReturnCode() == 0) {
            getView().onCancelReplaceSuccess();
        } else {
            getView().onCancelReplaceFailed(response.getErrorInfo(), response.getErrorCodeMsg(""));
        }
    }

    public void cancelReward(String rewardPackageId, OtpInfo otpInfo) {
        HwRewardCancelRequest request = new HwRewardCancelRequest(rewardPackageId);
        request.setOtpInfo(otpInfo);
        // The thread pool label is "replaceConfirm", the same label RewardConfirmPresenter uses
        // for its confirm task.
        ThreadPoolFactory.executeByType(10010, TAG, "replaceConfirm",
                new RewardCancelTask(getContext(), request, response -> onCancelResponse(response)));
    }

}
