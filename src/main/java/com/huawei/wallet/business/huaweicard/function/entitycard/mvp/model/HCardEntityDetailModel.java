/*
 * Queries entity-card detail for a card number, either on the calling thread or on the thread
 * pool. The async method only wraps the sync one in a lambda. Both paths therefore build the same
 * request, send detailQueryCmd through the base model's sendRequest, and hand the response to
 * resultCall.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model;

import com.huawei.wallet.business.huaweicard.function.entitycard.common.HCardEntityCmdConstant;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityDetailRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityDetailResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class HCardEntityDetailModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = HCardEntityDetailModel.class.getSimpleName();

    /**
     * Blocks until sendRequest returns, so keep it off the main thread or use
     * queryEntityDetailAsync.
     */
    public final void queryEntityDetailSync(String cardNo, boolean queryNewAccount, ResultCall<HCardEntityDetailResponse> resultCall) {
        HCardEntityDetailRequest request = new HCardEntityDetailRequest(cardNo);
        request.setQueryNewAccount(queryNewAccount);
        // Uses the application context rather than one from the caller. The response goes to the
        // callback without any check of its return code.
        HCardEntityDetailResponse response = sendRequest(BaseCommonContext.getAppContext(), HCardEntityCmdConstant.detailQueryCmd, request, HCardEntityDetailResponse.class);
        resultCall.onResult(response);
    }

    public void queryEntityDetailAsync(String cardNo, boolean queryNewAccount, ResultCall<HCardEntityDetailResponse> resultCall) {
        // Uses pool type 10030, unlike the 10010 used by the other models in this package.
        ThreadPoolFactory.executeByType(10030, TAG, "queryEntityDetail", () -> queryEntityDetailSync(cardNo, queryNewAccount, resultCall));
    }

}
