/*
 * Cancels a reward through the reward replace service, as a subclass of the shared card task base.
 * The caller's request is kept by the base class. sendRequest attaches risk info built from the
 * context and then calls cancelHwReward. createRequest offers a cancel request built from a card
 * id, and createEmptyResponse a blank base response. handleResponse adds no handling here.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.task.HCardBaseTask;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardCancelRequest;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardReplaceServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

public class RewardCancelTask extends HCardBaseTask<HwRewardCancelRequest, HuaweiCardBaseResponse> {
    public RewardCancelTask(Context context, HwRewardCancelRequest request, ResultCall<HuaweiCardBaseResponse> callback) {
        super(context, request, callback);
    }

    @Override
    public HuaweiCardBaseResponse sendRequest(Context context) {
        // Risk info is computed from the same context the service gets, at send time rather than
        // at construction. It must be set before cancelHwReward so the request carries it.
        request.setRiskInfo(buildRiskInfo(context));
        RewardReplaceServiceImpl service = new RewardReplaceServiceImpl(context);
        return service.cancelHwReward(request);
    }

    @Override
    public HwRewardCancelRequest createRequest(String cardId) {
        // Builds a new cancel request from only a card id, independent of the one passed to the
        // constructor.
        return new HwRewardCancelRequest(cardId);
    }

    @Override
    public HuaweiCardBaseResponse createEmptyResponse() {
        return new HuaweiCardBaseResponse();
    }

    @Override
    public void handleResponse(HuaweiCardBaseResponse response) {

    }

}
