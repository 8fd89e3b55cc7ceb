/*
 * Runs the nationality query on a background task and hands the reply to a callback.
 * queryNationalInfoAsync gives the work to ThreadPoolManagerUtils. That task builds a fresh
 * PerResidesInfoServiceImp, sends the blocking request and swaps a null reply for one coded "-99",
 * so a supplied callback always receives a non-null response. The shared instance holds no state
 * and comes from the nested Singleton holder.
 */
package com.huawei.petalpay.userapp.function.residesnation.manager;

import android.content.Context;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.residesnation.request.PerResidesInfoQueryRequest;
import com.huawei.petalpay.userapp.function.residesnation.response.PerResidesInfoQueryResponse;
import com.huawei.petalpay.userapp.function.residesnation.service.PerResidesInfoServiceImp;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

/**
 * Query Permanent Resident Manager.
 *
 */
public class PerResidesInfoQueryManager {
    private PerResidesInfoQueryManager() {

    }

    public static PerResidesInfoQueryManager getInstance() {
        return Singleton.getInstance();
    }

    private static void doQueryNationalInfo(Context context, PerResidesInfoQueryRequest perInfoRequest,
                                            Caller.One<PerResidesInfoQueryResponse> callBack) {
        // Renames whichever thread runs the task, and that name stays on the thread after the task
        // ends.
        Thread.currentThread().setName("t_PerResidesNationalQueryManager");
        PerResidesInfoServiceImp perInfoService = new PerResidesInfoServiceImp(context);
        PerResidesInfoQueryResponse baseResponse = perInfoService.queryNationalInfo(perInfoRequest);
        if (null == baseResponse) {
            baseResponse = new PerResidesInfoQueryResponse();
            baseResponse.setResultCode("-99");
        }
        // With no callback, the result is only logged and then dropped.
        if (null != callBack) {
            callBack.onCall(baseResponse);
        } else {
            LogPetalPay.warn("PerResidesQueryManager", "queryNationalInfo ,but callBack is null", false);
        }
    }

    public void queryNationalInfoAsync(final Context context, final PerResidesInfoQueryRequest perInfoRequest,
                                       final Caller.One<PerResidesInfoQueryResponse> callBack) {
        // Returns at once. The callback runs on the thread that executes the task, not on the
        // caller's thread.
        ThreadPoolManagerUtils.execute("PerResidesQueryManager", "queryNationalInfo", () -> {
            doQueryNationalInfo(context, perInfoRequest, callBack);
        });
    }

    /**
     * Singleton.
     */
    public static class Singleton {
        private static final PerResidesInfoQueryManager INSTANCE = new PerResidesInfoQueryManager();

        private Singleton() {

        }

        public static PerResidesInfoQueryManager getInstance() {
            return INSTANCE;
        }
    }
}
