/*
 * Submits instalment confirmations to the shared pool. confirmInstalment packs the request, card
 * password, password type and callback into a new task and returns immediately, and the outcome is
 * delivered only through the callback.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.task.InstalmentConfirmTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * confirm installment
 *
 */
public class InstalmentConfirmModel {
    public static final String TAG = InstalmentConfirmModel.class.getSimpleName();

    /**
     * get InstalmentConfirmModel instance
     *
     * @return InstalmentConfirmModel
     */
    public static InstalmentConfirmModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * confirm installment
     *
     * @param context         context
     * @param request         request
     * @param cardPassword     cardPassword
     * @param cardPasswordType passwordType
     * @param call            call
     */
    public void confirmInstalment(Context context,
                                  HCardRepayInstalmentConfirmRequest request, String cardPassword, int cardPasswordType,
                                  ResultCall<HCardRepayInstalmentConfirmResponse> call) {
        // A new task is made per call, and the password is passed through to the task without
        // being stored by this class. Repeated confirms are therefore neither merged nor
        // deduplicated here.
        InstalmentConfirmTask calllable = new InstalmentConfirmTask(context, request, cardPassword, cardPasswordType, call);
        ThreadPoolFactory.executeByType(10010, TAG,
                "confirmInstalment", calllable);
    }

    /**
     * Singleton
     */
    public static class Singleton {
        /**
         * Created on first initialization of this holder, which happens on the first getInstance
         * call.
         */
        public static final InstalmentConfirmModel INSTANCE = new InstalmentConfirmModel();
    }
}
