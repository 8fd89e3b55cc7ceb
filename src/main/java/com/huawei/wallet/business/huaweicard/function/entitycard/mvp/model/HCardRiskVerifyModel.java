/*
 * Submits risk verification requests as RiskVerifyTask jobs on the shared thread pool through a
 * single shared instance. The outcome is delivered only through the given ResultCall, never as a
 * return value.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.request.RiskVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.task.RiskVerifyTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HCardRiskVerifyModel extends BaseHuaweiCardServiceModel {

    public static final String TAG = HCardRiskVerifyModel.class.getSimpleName();

    public static HCardRiskVerifyModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Returns immediately. HCardRiskVerifyPresenter passes its onRiskVerifyResult method as the
     * callback.
     */
    public void verifyRisk(Context context, ResultCall<RiskVerifyResponse> resultCall, final RiskVerifyRequest request) {
        RiskVerifyTask task = new RiskVerifyTask(context, resultCall, request);
        ThreadPoolFactory.executeByType(10010, TAG, "hCardRiskVerifyModel", task);
    }

    /**
     * Eager holder: the instance exists as soon as this class is loaded.
     */
    public static class Singleton {
        public static final HCardRiskVerifyModel instance = new HCardRiskVerifyModel();

        public static HCardRiskVerifyModel getInstance() {
            return instance;
        }
    }
}
