/*
 * Sends password or quiz verification to the pay server in the background and returns the
 * VerifyPwdOrQuizResponse through a callback. verifyPwd and verifyQuiz2 share one guard pattern,
 * and each queues a task that runs its own static helper. Both helpers make the same
 * verifyPwdOrQuiz server call, so what gets verified is decided by the params passed in.
 */
package com.huawei.pay.server.payapi.impl.verifypwdorquiz;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.IVerifyPwdOrQuizFace;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class VerifyPwdOrQuizImpl implements IVerifyPwdOrQuizFace {
    public static final String TAG = "VerifyPwdOrQuizImpl";

    /**
     * Makes one verifyPwdOrQuiz call on a new CommonPayServer and forwards the response unchanged
     * to the callback.
     */
    public static void verifyPasswdRequest(VerifyPwdOrQuizParams verifyPwdOrQuizParams, Context context, IRequestCallback requestCallback) {
        VerifyPwdOrQuizResponse verifyPwdOrQuizResponse = new CommonPayServer().verifyPwdOrQuiz(verifyPwdOrQuizParams, context);
        requestCallback.onResult(verifyPwdOrQuizResponse);
    }

    /**
     * Does exactly what verifyPasswdRequest does; the two differ only in which public method
     * queues them.
     */
    public static void verifyQuizRequest(VerifyPwdOrQuizParams verifyPwdOrQuizParams, Context context, IRequestCallback requestCallback) {
        VerifyPwdOrQuizResponse verifyPwdOrQuizResponse = new CommonPayServer().verifyPwdOrQuiz(verifyPwdOrQuizParams, context);
        requestCallback.onResult(verifyPwdOrQuizResponse);
    }

    @Override
    public boolean verifyPwd(final Context context, final VerifyPwdOrQuizParams verifyPwdOrQuizParams, final IRequestCallback<VerifyPwdOrQuizResponse> requestCallback) {
        // Becomes true when the task is queued; the verification outcome comes later through the
        // callback.
        boolean boolRst = false;
        if (requestCallback == null) {
            LogC.errorWithFlagRaw(TAG, "callback is null in verifyPasswd()", false);
        } else if (isParamsValid(verifyPwdOrQuizParams, context)) {
            WalletRunnable walletRunnable = () -> verifyPasswdRequest(verifyPwdOrQuizParams, context, requestCallback);
            ThreadPoolFactory.executeByType(10030, TAG, "queryWalletInfo", walletRunnable);
            boolRst = true;
        } else {
            // A null params or context is reported to the callback at once with code client10003,
            // and false is returned.
            LogC.errorWithFlag(TAG, "verifyParams is invalid in verifyPasswd()", false);
            requestCallback.onResult(new VerifyPwdOrQuizResponse("client10003"));
        }
        return boolRst;
    }

    @Override
    public boolean verifyQuiz2(final Context context, final VerifyPwdOrQuizParams verifyPwdOrQuizParams, final IRequestCallback<VerifyPwdOrQuizResponse> requestCallback) {
        // Same guards and return rules as verifyPwd, but the queued task runs verifyQuizRequest.
        boolean boolRst = false;
        if (requestCallback == null) {
            LogC.errorWithFlagRaw(TAG, "callback is null in verifyQuiz()", false);
        } else if (isParamsValid(verifyPwdOrQuizParams, context)) {
            WalletRunnable walletRunnable = () -> verifyQuizRequest(verifyPwdOrQuizParams, context, requestCallback);
            ThreadPoolFactory.executeByType(10030, TAG, "queryWalletInfo", walletRunnable);
            boolRst = true;
        } else {
            LogC.errorWithFlag(TAG, "verifyParams is invalid in verifyQuiz()", false);
            requestCallback.onResult(new VerifyPwdOrQuizResponse("client10003"));
        }
        return boolRst;
    }

    /**
     * Only null references fail; field values are passed on to the server as they are.
     */
    public final boolean isParamsValid(VerifyPwdOrQuizParams verifyPwdOrQuizParams, Context context) {
        return verifyPwdOrQuizParams != null && context != null;
    }
}
