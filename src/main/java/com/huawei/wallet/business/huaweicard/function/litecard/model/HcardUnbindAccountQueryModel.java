/*
 * Queues an unbind-account query as a HcardUnbindAccountQueryTask on the thread pool and returns
 * immediately. The result reaches the caller only through the callback handed to that task. The
 * shared instance comes from the nested holder.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardUnbindAccountQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardUnbindAccountQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.task.HcardUnbindAccountQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * <p>
 * Lite card unbind account query model class.
 * </p>
 *
 */
public class HcardUnbindAccountQueryModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "HcardUnbindAccountQueryModel";

    public static HcardUnbindAccountQueryModel getInstance() {
        return Singleton.getInstance();
    }

    /** Query unbind account.
     * @param context : Context
     * @param hcardUnbindAccountQueryRequest : HcardUnbindAccountQueryRequest
     * @param resultCall : ResultCall<HcardUnbindAccountQueryResponse>
     */
    public void queryUnbindAccount(Context context,
            HcardUnbindAccountQueryRequest hcardUnbindAccountQueryRequest,
            ResultCall<HcardUnbindAccountQueryResponse> resultCall) {
        // The variable holds the unbind query task; the request, context and callback are passed
        // to it without null checks.
        HcardUnbindAccountQueryTask hcardAccountCreateTask = new HcardUnbindAccountQueryTask(context,
                hcardUnbindAccountQueryRequest, resultCall);

        // Runs on the same pool type as the other lite-card model tasks, with its own label.
        ThreadPoolFactory.executeByType(10010, TAG, "lite card unbind account query",
                hcardAccountCreateTask);
    }

    /**
     * Holder initialised on first use; both getInstance methods return this one object.
     */
    public static class Singleton {
        public static final HcardUnbindAccountQueryModel INSTANCE = new HcardUnbindAccountQueryModel();

        public static HcardUnbindAccountQueryModel getInstance() {
            return INSTANCE;
        }
    }
}
