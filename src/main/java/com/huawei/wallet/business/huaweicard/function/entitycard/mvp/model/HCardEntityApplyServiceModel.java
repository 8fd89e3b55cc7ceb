/*
 * Runs the two entity-card application steps, the initial apply and its confirmation, as
 * background tasks. Each method builds its own task from the context, callback and request,
 * submits it to the thread pool under type 10010, and returns before any response exists. Results
 * come back only through the ResultCall. Callers reach the one shared instance through
 * getInstance.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.task.HCardEntityApplyConfirmTask;
import com.huawei.wallet.business.huaweicard.function.entitycard.task.HCardEntityApplyTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HCardEntityApplyServiceModel extends BaseHuaweiCardServiceModel {

    public static final String TAG = HCardEntityApplyServiceModel.class.getSimpleName();

    public static HCardEntityApplyServiceModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * The presenter in this package builds this request from a project id alone. The response
     * arrives later through resultCall.
     */
    public void applyEntityCard(Context context, ResultCall<HCardEntityApplyResponse> resultCall, final HCardEntityApplyRequest queryRequest) {
        HCardEntityApplyTask task = new HCardEntityApplyTask(context, resultCall, queryRequest);
        ThreadPoolFactory.executeByType(10010, TAG, "applyHCardEntity", task);
    }


    /**
     * Submitted as its own task under its own label, so confirmation runs independently of any
     * earlier apply call.
     */
    public void applyEntityCardConfirm(Context context, ResultCall<HCardEntityApplyConfirmResponse> resultCall, final HCardEntityApplyConfirmRequest queryRequest) {
        HCardEntityApplyConfirmTask task = new HCardEntityApplyConfirmTask(context, resultCall, queryRequest);
        ThreadPoolFactory.executeByType(10010, TAG, "applyHCardEntityConfirm", task);
    }

    /**
     * Eager holder: the single instance is created when this class is first loaded.
     */
    public static class Singleton {
        public static final HCardEntityApplyServiceModel instance = new HCardEntityApplyServiceModel();

        public static HCardEntityApplyServiceModel getInstance() {
            return instance;
        }
    }
}
