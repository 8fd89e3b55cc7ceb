/*
 * Queues an instalment repayment query as a HcardLiteRepayInstalmentTask on the thread pool and
 * returns immediately. The result reaches the caller only through the callback handed to that
 * task. The shared instance comes from the nested holder.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardRepayInstalmentQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardRepayInstalmentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.task.HcardLiteRepayInstalmentTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * <p>
 * Lite card instalment repayment query model class.
 * </p>
 *
 */
public class HcardLiteInstalmentRepaymentModel extends BaseHuaweiCardServiceModel {
    /**
     * This tag string equals the one in HcardLiteAccountCreateModel, so log lines from the two
     * models carry the same tag.
     */
    public static final String TAG = "HcardLiteAccountCreateModel";

    public static HcardLiteInstalmentRepaymentModel getInstance() {
        return Singleton.getInstance();
    }

    /** Query instalment repayment.
     * @param context : Context
     * @param hcardRepayInstalmentQueryRequest : HcardRepayInstalmentQueryRequest
     * @param resultCall : ResultCall<HcardRepayInstalmentQueryResponse>
     */
    public void repayInstalment(Context context, HcardRepayInstalmentQueryRequest hcardRepayInstalmentQueryRequest,
            ResultCall<HcardRepayInstalmentQueryResponse> resultCall) {
        // The request, context and callback are passed to the task without null checks.
        HcardLiteRepayInstalmentTask hcardLiteRepayInstalmentTask = new HcardLiteRepayInstalmentTask(context,
                hcardRepayInstalmentQueryRequest, resultCall);

        // The label string equals the one used for account creation and application tasks, so the
        // label alone does not tell these tasks apart.
        ThreadPoolFactory.executeByType(10010, TAG, "lite card account create",
                hcardLiteRepayInstalmentTask);
    }

    /**
     * Holder initialised on first use; both getInstance methods return this one object.
     */
    public static class Singleton {
        public static final HcardLiteInstalmentRepaymentModel INSTANCE = new HcardLiteInstalmentRepaymentModel();

        public static HcardLiteInstalmentRepaymentModel getInstance() {
            return INSTANCE;
        }
    }
}
