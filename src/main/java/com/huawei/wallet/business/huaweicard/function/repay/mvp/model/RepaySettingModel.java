/*
 * Offers three repayment-day operations: a day trial, a setting change and a setting query. Each
 * is submitted as a new task to the shared pool, and its result is delivered through the callback.
 * Though the class extends the service base model, every method here goes through a task rather
 * than calling the base class directly, and each returns once the task is submitted.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.repay.request.RepayDayTrialReqest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingConfigRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingConfigResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.task.RepayDayTrialTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.RepaySettingConfigTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.RepaySettingQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * repay setting model
 *
 */
public class RepaySettingModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = RepaySettingModel.class.getSimpleName();

    /**
     * Delegates to the holder, whose INSTANCE is created when Singleton is first initialized.
     */
    public static RepaySettingModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * repay day trial
     *
     * @param context context
     * @param request request
     * @param call    call
     */
    public void repayDayTrial(Context context,
                              RepayDayTrialReqest request, ResultCall<RepayDayTrialResponse> call) {
        // The argument order differs between this method and the task: the method takes request
        // then call, while the task constructor takes call then request.
        ThreadPoolFactory.executeByType(10010, TAG,
                "repayDayTrial", new RepayDayTrialTask(context, call, request));
    }

    /**
     * repay day config
     *
     * @param context context
     * @param call    call
     * @param request request
     */
    public void repaySettingConfig(Context context,
                                   ResultCall<RepaySettingConfigResponse> call, RepaySettingConfigRequest request) {
        // This class stores nothing from the config result. repaySettingQuery submits a separate
        // task, and this class does not order it after this one.
        ThreadPoolFactory.executeByType(10010, TAG,
                "repaySettingConfig", new RepaySettingConfigTask(context, call, request));
    }

    /**
     * repay day query
     *
     * @param context context
     * @param call    call
     * @param request request
     */
    public void repaySettingQuery(Context context,
                                  ResultCall<RepaySettingQueryResponse> call, RepaySettingQueryRequest request) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "repaySettingQuery", new RepaySettingQueryTask(context, call, request));
    }

    /**
     * Singleton
     */
    public static class Singleton {
        /**
         * Built once, on first initialization of this holder class.
         */
        public static final RepaySettingModel INSTANCE = new RepaySettingModel();

        public static RepaySettingModel getInstance() {
            return INSTANCE;
        }
    }
}
