/*
 * Requests a priority platinum upgrade through the reward replace service, as a subclass of the
 * shared card task base. The constructor passes no request of its own. sendRequest sends the
 * inherited request field, and createRequest supplies a plain base request built from a card id.
 * createEmptyResponse yields a blank upgrade response, and handleResponse does nothing extra here.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.task.HCardBaseTask;
import com.huawei.wallet.business.huaweicard.function.equity.response.PriorityPlatinumUpgradeResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardReplaceServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

public class PlatinumUpgradeTask extends HCardBaseTask<HuaweiCardBaseRequest, PriorityPlatinumUpgradeResponse> {
    public PlatinumUpgradeTask(Context context, ResultCall<PriorityPlatinumUpgradeResponse> callback) {
        // The request argument is null; createRequest is the only code here that builds one.
        super(context, null, callback);
    }

    @Override
    public PriorityPlatinumUpgradeResponse sendRequest(Context context) {
        RewardReplaceServiceImpl service = new RewardReplaceServiceImpl(context);
        // Sends the inherited request field rather than a parameter, so whatever request the base
        // holds at call time is used.
        return service.upgradePriorityPlatinum(request);
    }

    @Override
    public HuaweiCardBaseRequest createRequest(String cardId) {
        return new HuaweiCardBaseRequest(cardId);
    }

    @Override
    public PriorityPlatinumUpgradeResponse createEmptyResponse() {
        return new PriorityPlatinumUpgradeResponse();
    }

    @Override
    public void handleResponse(PriorityPlatinumUpgradeResponse response) {

    }
}
