/*
 * Sends the supplementary-card list query under the method name "hcard.account.supplement.list"
 * through the base model's sendRequest, using the application context and one shared instance.
 * querySubCardList never returns null, so callers can read the return code directly.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class SubCardManageModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = SubCardManageModel.class.getSimpleName();

    private SubCardManageModel() {

    }

    /**
     * The instance lives in a nested holder class and is created when that class is first
     * initialized.
     */
    public static SubCardManageModel getInstance() {
        return SubCardManageModel.Singleton.INSTANCE;
    }

    public HcardSupplementQueryResponse querySubCardList(HcardSupplementQueryRequest request) {
        Context appContext = BaseCommonContext.getAppContext();
        if (appContext == null) {
            LogHuaweiCard.error(TAG, "application context is null...", false);
            // Without an application context, no request is sent and a fresh response is returned
            // as it is.
            return new HcardSupplementQueryResponse();
        }
        HcardSupplementQueryResponse response = sendRequest(appContext,
                "hcard.account.supplement.list", request,
                HcardSupplementQueryResponse.class);
        if (response == null) {
            LogHuaweiCard.error(TAG, "querySubCardList response is null", false);
            response = new HcardSupplementQueryResponse();
            // -99 marks a missing response; the presenters treat any code other than 0 as a
            // failure.
            response.returnCode = -99;
        }
        return response;
    }

    public static class Singleton {
        public static final SubCardManageModel INSTANCE = new SubCardManageModel();
    }
}
