/*
 * Starts entity-card activation away from the calling thread. The single shared model wraps the
 * request, callback, transaction id and interval in an HCardEntityActiveTask and hands the task to
 * the shared thread pool. The activation result reaches the caller only through the ResultCall,
 * never as a return value.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityActiveRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityActiveResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.task.HCardEntityActiveTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HCardEntityActiveModel extends BaseHuaweiCardServiceModel {

    public static final String TAG = HCardEntityActiveModel.class.getSimpleName();

    public static HCardEntityActiveModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Returns as soon as the task is queued. HCardEntityActivePresenter passes its
     * onActiveResponse method as resultCall.
     */
    public void activeEntityCard(Context context, ResultCall<HCardEntityActiveResponse> resultCall, final HCardEntityActiveRequest request, String txnId, int interval) {
        HCardEntityActiveTask task = new HCardEntityActiveTask(context, resultCall, request, txnId, interval);
        // 10010 is the same pool type code that the apply, risk and card-detail models use.
        ThreadPoolFactory.executeByType(10010, TAG, "hcardEntityActive", task);
    }

    /**
     * The instance is built eagerly when this holder class is first loaded, which the first
     * getInstance call triggers.
     */
    public static class Singleton {
        public static final HCardEntityActiveModel instance = new HCardEntityActiveModel();

        public static HCardEntityActiveModel getInstance() {
            return instance;
        }
    }
}
