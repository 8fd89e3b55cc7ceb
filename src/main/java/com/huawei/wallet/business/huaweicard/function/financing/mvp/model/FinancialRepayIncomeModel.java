/*
 * Singleton for the financing income query. queryRepayIncome builds a FinancialRepayIncomeTask
 * from the caller's context, listener and request and hands it to ThreadPoolFactory with pool type
 * 10030, returning nothing itself. The listener is typed to FinancialRepayIncomeQueryResponse.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepayIncomeQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayIncomeQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.task.FinancialRepayIncomeTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class FinancialRepayIncomeModel {
    public static final String TAG = "FinancialRepayIncomeModel";

    /**
     * 单例
     *
     * @return FinancialRepayIncomeModel
     */
    public static FinancialRepayIncomeModel getInstance() {
        return FinancialRepayIncomeModel.Singleton.INSTANCE;
    }

    /**
     * 查询华为贷理财收益
     *
     * @param context  context
     * @param listener listener
     * @param request  request
     */
    public void queryRepayIncome(final Context context, final ResultCall<FinancialRepayIncomeQueryResponse> listener,
            final FinancialRepayIncomeQueryRequest request) {
        // The arguments are not checked here; they are passed to the task exactly as received.
        ThreadPoolFactory.executeByType(
                10030, TAG, "queryRepayIncome", new FinancialRepayIncomeTask(context, listener, request));
    }

    public static class Singleton {
        /**
         * Built eagerly when the Singleton class is initialized on first use.
         */
        public static final FinancialRepayIncomeModel INSTANCE = new FinancialRepayIncomeModel();
    }
}
