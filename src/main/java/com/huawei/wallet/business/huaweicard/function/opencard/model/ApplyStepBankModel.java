/*
 * Singleton that queues a bank application step on the shared thread pool. applyStepBank wraps the
 * context, callback, request and action string in an ApplyStepBankTask and returns without
 * waiting, so results reach the callback from the pool thread. The model holds no state besides
 * its single instance.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.opencard.request.OpenCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.OpenCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.task.ApplyStepBankTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ApplyStepBankModel
{
    
    public static final String TAG = ApplyStepBankModel.class.getSimpleName();

    public static ApplyStepBankModel getInstance()
    {
        return Singleton.getInstance();
    }

    /**
     * Holder class: INSTANCE is created once, on the first call to getInstance.
     */
    public static class Singleton
    {

        public static final ApplyStepBankModel INSTANCE = new ApplyStepBankModel();

        public static ApplyStepBankModel getInstance()
        {
            return INSTANCE;
        }
    }
    

    /**
     * The same request object is handed to the task and used later on another thread, so callers
     * should not change it after this call.
     */
    public void applyStepBank(Context context, ResultCall<OpenCardApplyResponse> callback, OpenCardApplyRequest request, String action)
    {
        ApplyStepBankTask task = new ApplyStepBankTask(context,callback,request,action);
        ThreadPoolFactory.executeByType(10010,TAG,"applyStepBank",task);
    }
}
