/*
 * Starts three SMS-related requests to the pay server in the background and reports each result
 * through a callback. Each public request method first checks the callback and the inputs. It then
 * hands a WalletRunnable to ThreadPoolFactory, and that runnable runs one of the static helpers.
 * The helper makes a single call on a new CommonPayServer and passes the SmsCodeResponse to the
 * callback. No state is kept between calls.
 */
package com.huawei.pay.server.payapi.impl.sms;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.sms.ISmsCodeFace;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeParams;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeResponse;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SmsCodeImpl implements ISmsCodeFace {
    public static final String TAG = "SmsCodeImpl";

    /**
     * Runs inside the pooled task queued by requestPaySms. It asks the server through getSmsCodeV1
     * and forwards the response unchanged, so the callback fires on whichever thread runs the
     * task.
     */
    public static void getSmsCodeRequest(final SmsCodeParams smsCodeParams, final Context context, final IRequestCallback requestCallback) {
        SmsCodeResponse smsCodeResponse = new CommonPayServer().getSmsCodeV1(smsCodeParams, context);
        requestCallback.onResult(smsCodeResponse);
    }

    /**
     * Used by requestResetPassSms; the server call made here is getPaySms, and its response goes
     * to the callback as is.
     */
    public static void verifyExtSmsCodeRequest(final SmsCodeParams smsCodeParams, final Context context, final IRequestCallback requestCallback) {
        SmsCodeResponse smsCodeResponse = new CommonPayServer().getPaySms(smsCodeParams, context);
        requestCallback.onResult(smsCodeResponse);
    }

    /**
     * Used by requestAuthSms; calls verifySmsCode on the server and hands its response straight to
     * the callback.
     */
    public static void verifySmsCodeRequest(final SmsCodeParams smsCodeParams, final Context context, final IRequestCallback requestCallback) {
        SmsCodeResponse smsCodeResponse = new CommonPayServer().verifySmsCode(smsCodeParams, context);
        requestCallback.onResult(smsCodeResponse);
    }

    @Override
    public boolean requestAuthSms(final Context context, final SmsCodeParams smsCodeParams, final IRequestCallback<SmsCodeResponse> requestCallback) {
        // Becomes true only when the task is queued, so it says nothing about whether the server
        // request later succeeds; that outcome arrives only through the callback.
        boolean boolRst = false;
        // With no callback there is nowhere to report a result, so the method only logs and
        // returns false.
        if (requestCallback == null) {
            LogC.errorWithFlagRaw(TAG, "callback is null in verifySMSCode()", false);
        } else if (isParamsValid(smsCodeParams, context)) {
            WalletRunnable walletRunnable = () -> verifySmsCodeRequest(smsCodeParams, context, requestCallback);
            ThreadPoolFactory.executeByType(10030, TAG, "queryWalletInfo", walletRunnable);
            boolRst = true;
        } else {
            // A null params or context fails at once on the caller's thread: the callback gets an
            // error response with code client10003, and false is returned.
            LogC.errorWithFlag(TAG, "smsCodeParams is invalid in verifySMSCode()", false);
            requestCallback.onResult(new SmsCodeResponse("client10003"));
        }
        return boolRst;
    }

    @Override
    public boolean requestResetPassSms(final Context context, final SmsCodeParams smsCodeParams, final IRequestCallback<SmsCodeResponse> requestCallback) {
        // Same guard order and return rules as requestAuthSms, but the queued task runs
        // verifyExtSmsCodeRequest.
        boolean boolRst = false;
        if (requestCallback == null) {
            LogC.errorWithFlagRaw(TAG, "callback is null in verifyExtSMSCode()", false);
        } else if (isParamsValid(smsCodeParams, context)) {
            WalletRunnable walletRunnable = () -> verifyExtSmsCodeRequest(smsCodeParams, context, requestCallback);
            ThreadPoolFactory.executeByType(10030, TAG, "queryWalletInfo", walletRunnable);
            boolRst = true;
        } else {
            LogC.errorWithFlag(TAG, "smsCodeParams is invalid in verifyExtSMSCode()", false);
            requestCallback.onResult(new SmsCodeResponse("client10003"));
        }
        return boolRst;
    }

    @Override
    public boolean requestPaySms(final Context context, final SmsCodeParams smsCodeParams, final IRequestCallback<SmsCodeResponse> requestCallback) {
        // Same flow again, with getSmsCodeRequest running in the pool.
        boolean boolRst = false;
        if (requestCallback == null) {
            LogC.errorWithFlagRaw(TAG, "callback is null in getSMSCode()", false);
        } else if (isParamsValid(smsCodeParams, context)) {
            WalletRunnable walletRunnable = () -> getSmsCodeRequest(smsCodeParams, context, requestCallback);
            ThreadPoolFactory.executeByType(10030, TAG, "queryWalletInfo", walletRunnable);
            boolRst = true;
        } else {
            LogC.errorWithFlag(TAG, "smsCodeParams is invalid in getSMSCode()", false);
            requestCallback.onResult(new SmsCodeResponse("client10003"));
        }
        return boolRst;
    }

    /**
     * Checks only for null; the contents of the params are not inspected here.
     */
    public final boolean isParamsValid(SmsCodeParams smsCodeParams, Context context) {
        return smsCodeParams != null && context != null;
    }
}
