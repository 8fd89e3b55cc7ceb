/*
 * Starts lite-card account creation by wrapping the request and callback in a
 * HcardLiteAccountCreateTask and queuing it on the thread pool. createAccount returns immediately,
 * and the result reaches the caller only through that task's use of the callback. The shared
 * instance comes from the nested holder.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCreateRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCreateResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.task.HcardLiteAccountCreateTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * <p>
 * Creating business account model class.
 * </p>
 *
 */
public class HcardLiteAccountCreateModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "HcardLiteAccountCreateModel";

    public static HcardLiteAccountCreateModel getInstance() {
        return Singleton.getInstance();
    }

    /** Create business account.
     * @param context : Context
     * @param hcardLiteAccountCreateRequest : HcardLiteAccountCreateRequest
     * @param resultCall : ResultCall<HcardLiteAccountCreateResponse>
     */
    public void createAccount(Context context,
            HcardLiteAccountCreateRequest hcardLiteAccountCreateRequest,
            ResultCall<HcardLiteAccountCreateResponse> resultCall) {
        // No null checks are done here; the request, context and callback go to the task
        // unchanged.
        HcardLiteAccountCreateTask hcardAccountCreateTask = new HcardLiteAccountCreateTask(context,
                hcardLiteAccountCreateRequest, resultCall);

        // Uses the same pool type and label string as the task queued by
        // HcardLiteAccountApplyModel.applyAccount.
        ThreadPoolFactory.executeByType(10010, TAG, "lite card account create",
                hcardAccountCreateTask);
    }

    /**
     * Holder initialised on first use; both getInstance methods return this one object.
     */
    public static class Singleton {
        public static final HcardLiteAccountCreateModel INSTANCE = new HcardLiteAccountCreateModel();

        public static HcardLiteAccountCreateModel getInstance() {
            return INSTANCE;
        }
    }
}
