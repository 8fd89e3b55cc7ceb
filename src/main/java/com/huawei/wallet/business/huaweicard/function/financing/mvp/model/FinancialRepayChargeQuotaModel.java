/*
 * Singleton that submits three background queries through ThreadPoolFactory, each pairing a
 * request type with its own task and response type: the older charge quota query, its newer
 * variant, and the purchase qualification check. Each method only builds the task from the
 * caller's context, listener and request and hands it to pool type 10030. None returns data, so
 * results go through the listener given to the task. The methods share no state, so they can be
 * called in any order.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.financing.request.ChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardQuotaQualificationQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.ChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardQuotaQueryQualificationResponse;
import com.huawei.wallet.business.huaweicard.function.financing.task.FinancialRepayChargeQuotaNewTask;
import com.huawei.wallet.business.huaweicard.function.financing.task.FinancialRepayChargeQuotaTask;
import com.huawei.wallet.business.huaweicard.function.financing.task.QuotaQualificationTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class FinancialRepayChargeQuotaModel {
    public static final String TAG = "FinancialRepayChargeQuotaModel";

    /**
     * 单例
     *
     * @return FinancialRepayChargeQuotaModel
     */
    public static FinancialRepayChargeQuotaModel getInstance() {
        // Returns the one shared INSTANCE held by the nested Singleton class.
        return FinancialRepayChargeQuotaModel.Singleton.INSTANCE;
    }

    /**
     * 查询华为贷充值消费额度
     *
     * @param context  context
     * @param listener listener
     * @param request  request
     */
    public void queryRepayChargeQuota(final Context context, final ResultCall<ChargeQuotaQueryResponse> listener,
            final ChargeQuotaQueryRequest request) {
        // Uses FinancialRepayChargeQuotaTask with ChargeQuotaQueryRequest. Callers wanting the new
        // interface must use queryRepayChargeQuotaNew instead, as the two take different request
        // and response types.
        ThreadPoolFactory.executeByType(
                10030, TAG, "financialRepayChargeQuotaQuery",
                new FinancialRepayChargeQuotaTask(context, listener, request));
    }

    /**
     * 查询华为贷充值消费额度（新接口）
     *
     * @param context  context
     * @param listener listener
     * @param request  request
     */
    public void queryRepayChargeQuotaNew(final Context context, final ResultCall<HcardFinancialChargeQuotaQueryResponse> listener,
            final HcardFinancialChargeQuotaQueryRequest request) {
        // Same pool and pattern as queryRepayChargeQuota, but with the Hcard request and response
        // types and FinancialRepayChargeQuotaNewTask.
        ThreadPoolFactory.executeByType(
                10030, TAG, "financialRepayChargeQuotaQueryNew",
                new FinancialRepayChargeQuotaNewTask(context, listener, request));
    }

    /**
     * 查询用户申购资格
     *
     * @param context  context
     * @param listener listener
     * @param request  request
     */
    public void queryQuotaQualification(final Context context, final ResultCall<HcardQuotaQueryQualificationResponse> listener,
            final HcardQuotaQualificationQueryRequest request) {
        // Submitted under the name quotaQualificationQuery with a QuotaQualificationTask, whose
        // listener expects an HcardQuotaQueryQualificationResponse.
        ThreadPoolFactory.executeByType(
                10030, TAG, "quotaQualificationQuery", new QuotaQualificationTask(context, listener, request));
    }

    public static class Singleton {
        public static final FinancialRepayChargeQuotaModel INSTANCE = new FinancialRepayChargeQuotaModel();
    }
}
