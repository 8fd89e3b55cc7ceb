/*
 * Singleton that submits the repayment setting request. setFinancialRepay hands the context,
 * listener, request, clientWorkKeyType and operateType to a new FinancialRepaySetTask and runs it
 * through ThreadPoolFactory with pool type 10030. Unlike the other financing models, it forwards
 * two extra values, which pass through untouched.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepaySetRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepaySetResponse;
import com.huawei.wallet.business.huaweicard.function.financing.task.FinancialRepaySetTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 华为贷还款设置接口
 */
public class FinancialRepaySetModel {
    public static final String TAG = "FinancialRepaySetModel";

    /**
     * 单例
     *
     * @return FinancialRepaySetModel
     */
    public static FinancialRepaySetModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 华为贷还款设置
     *
     * @param context            context
     * @param listener           listener
     * @param request            request
     * @param clientWorkKeyType  clientWorkKeyType
     * @param operateType        operateType
     */
    public void setFinancialRepay(Context context,
            final ResultCall<FinancialRepaySetResponse> listener, final FinancialRepaySetRequest request,
            final String clientWorkKeyType, int operateType) {
        // operateType and clientWorkKeyType are neither read nor checked here; whatever the caller
        // passes goes to the task in the same argument order.
        ThreadPoolFactory.executeByType(
                10030, TAG, "financialRepaySet", new FinancialRepaySetTask(context, listener, request, clientWorkKeyType, operateType));
    }

    public static class Singleton {
        /**
         * Created once, on first access to Singleton.
         */
        public static final FinancialRepaySetModel INSTANCE = new FinancialRepaySetModel();
    }
}
