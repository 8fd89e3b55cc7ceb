/*
 * Confirms a reward through the reward replace service, as a subclass of the shared card task
 * base. The request given to the constructor is stored by the base class. sendRequest first stamps
 * it with risk info from the context and then calls confirmHwReward. createRequest can make a
 * confirm request from a card id, and createEmptyResponse a blank confirm response. handleResponse
 * leaves the response untouched.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.task.HCardBaseTask;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardReplaceServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

public class RewardConfirmTask extends HCardBaseTask<HwRewardConfirmRequest, HwRewardConfirmResponse> {
    public RewardConfirmTask(Context context, HwRewardConfirmRequest request, ResultCall<HwRewardConfirmResponse> callback) {
        super(context, request, callback);
    }

    @Override
    public HwRewardConfirmResponse sendRequest(Context context) {
        // Must precede the service call: the request is sent with the risk info set here, built at
        // send time from the live context.
        request.setRiskInfo(buildRiskInfo(context));
        RewardReplaceServiceImpl service = new RewardReplaceServiceImpl(context);
        return service.confirmHwReward(request);
    }

    @Override
    public HwRewardConfirmRequest createRequest(String cardId) {
        // Builds a fresh confirm request from just the card id; the caller's request is not reused
        // here.
        return new HwRewardConfirmRequest(cardId);
    }

    @Override
    public HwRewardConfirmResponse createEmptyResponse() {
        return new HwRewardConfirmResponse();
    }

    @Override
    public void handleResponse(HwRewardConfirmResponse response) {

    }

}
