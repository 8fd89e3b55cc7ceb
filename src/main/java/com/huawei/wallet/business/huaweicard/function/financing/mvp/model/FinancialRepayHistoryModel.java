/*
 * Singleton for the repayment detail query. queryRepayDetail wraps the context, listener and
 * HcardFinancialRepayDetailRequest in a FinancialRepayDetailTask and submits it to
 * ThreadPoolFactory under pool type 10030. Nothing is returned; the detail response goes to the
 * listener held by the task.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialRepayDetailRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialRepayDetailResponse;
import com.huawei.wallet.business.huaweicard.function.financing.task.FinancialRepayDetailTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class FinancialRepayHistoryModel {
    public static final String TAG = "FinancialRepayHistoryModel";

    /**
     * 单例
     *
     * @return FinancialRepayHistoryModel
     */
    public static FinancialRepayHistoryModel getInstance() {
        return FinancialRepayHistoryModel.Singleton.INSTANCE;
    }

    /**
     * 获取华为贷还款详情
     *
     * @param context  context
     * @param listener listener
     * @param request  request
     */
    public void queryRepayDetail(final Context context, final ResultCall<HcardFinancialRepayDetailResponse> listener,
            final HcardFinancialRepayDetailRequest request) {
        // The job is submitted under the name financialRepayDetailQuery rather than the method
        // name, with TAG as the class name constant.
        ThreadPoolFactory.executeByType(
                10030, TAG, "financialRepayDetailQuery",
                new FinancialRepayDetailTask(context, listener, request));
    }

    public static class Singleton {
        /**
         * Built on the JVM's first initialization of Singleton, so getInstance needs no locking.
         */
        public static final FinancialRepayHistoryModel INSTANCE = new FinancialRepayHistoryModel();
    }
}
