/*
 * Starts the refuelling-cashback list query and sign-up as tasks on ThreadPoolFactory with type
 * 10010, each with its own task name. Unlike ChargeCashBackModel, it does not extend
 * BaseHuaweiCardServiceModel and sends nothing itself. RefuelingCashbackQueryTask and
 * RefuelingCashbackSignUpTask carry the context, inputs and ResultCall, and the void methods
 * return results only through that callback.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.equity.request.RefuelingCashbackSignUpRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackSignUpResponse;
import com.huawei.wallet.business.huaweicard.function.equity.task.RefuelingCashbackQueryTask;
import com.huawei.wallet.business.huaweicard.function.equity.task.RefuelingCashbackSignUpTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class RefuelingCashbackMode {
    public static final String logTag = RefuelingCashbackMode.class.getSimpleName();
    
    public static RefuelingCashbackMode getInstance() {
        return Singleton.getInstance();
    }
    
    public static class Singleton {
    
        public static final RefuelingCashbackMode INSTANCE = new RefuelingCashbackMode();
        
        public static RefuelingCashbackMode getInstance() {
            return INSTANCE;
        }
    }
    
    public void queryRefuelingCashback(Context context, String cardParam, ResultCall<RefuelingCashbackResponse> callback) {
        
        RefuelingCashbackQueryTask task = new RefuelingCashbackQueryTask(context, cardParam, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "reward refuelcashback list", task);
        
    }
    
    /**
     * The request is passed to the task as given, even when null; unlike signUpChargeCashback, no
     * default request is built here.
     */
    public void signUpRefuelingCashback(Context context, RefuelingCashbackSignUpRequest request, ResultCall<RefuelingCashbackSignUpResponse> callback) {
        RefuelingCashbackSignUpTask task = new RefuelingCashbackSignUpTask(context, request, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "refuelcashback signup", task);
    }
    
}
