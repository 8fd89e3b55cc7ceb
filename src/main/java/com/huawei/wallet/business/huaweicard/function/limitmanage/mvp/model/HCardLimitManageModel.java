/*
 * Starts the limit-management requests away from the caller's thread. Each method wraps its
 * request and ResultCall in a task object and submits it to ThreadPoolFactory under pool type
 * 10010, with this class's TAG and a task name. The method returns at once, and the result reaches
 * the caller only through the listener. One shared instance is reached through getInstance.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.detail.request.CategoryQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.CategoryQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitQueryRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitSetRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.task.LimitManageAdTask;
import com.huawei.wallet.business.huaweicard.function.limitmanage.task.LimitManageSetTask;
import com.huawei.wallet.business.huaweicard.function.limitmanage.task.LimitQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HCardLimitManageModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = HCardLimitManageModel.class.getSimpleName();

    public static HCardLimitManageModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Runs a LimitManageAdTask for a category query; nothing is returned here.
     */
    public void fetchLimitAd(Context context, ResultCall<CategoryQueryResponse> listener,
                                   CategoryQueryRequest request) {
        LimitManageAdTask pageInfoQueryTask = new LimitManageAdTask(context, listener, request);
        ThreadPoolFactory.executeByType(10010, TAG, "limitAd", pageInfoQueryTask);
    }

    /**
     * bankId goes to LimitQueryTask next to the request. The presenters build that request from
     * the same bankId.
     */
    public void fetchLimit(Context context, ResultCall<HCardLimitQueryResponse> listener,
                           HCardLimitQueryRequest request, String bankId) {
        LimitQueryTask pageInfoQueryTask = new LimitQueryTask(context, listener, request, bankId);
        ThreadPoolFactory.executeByType(10010, TAG,
                "limitQuery", pageInfoQueryTask);
    }

    /**
     * signData, riskId and cardId pass unchanged into LimitManageSetTask.
     * HCardLimitAdjustmentPresenter fills these positions with its cardData, keyId and bankId.
     */
    public void setLimit(Context context, ResultCall<HCardLimitSetResponse> listener,
                         HCardLimitSetRequest request, String signData, int riskId, String cardId) {
        LimitManageSetTask setLimitTask = new LimitManageSetTask(context, listener, request, signData, riskId, cardId);
        ThreadPoolFactory.executeByType(10010, TAG, "limitSet",
                setLimitTask);
    }

    /**
     * INSTANCE is created when this holder class is first initialized, and getInstance triggers
     * that. The JVM's class-initialization rules therefore build exactly one model, lazily and
     * thread-safely.
     */
    public static class Singleton {
        public static final HCardLimitManageModel INSTANCE = new HCardLimitManageModel();

        public static HCardLimitManageModel getInstance() {
            return INSTANCE;
        }
    }
}
