/*
 * Starts SMS verification work in the background: one method builds a task that requests a code,
 * the other builds a task that verifies the code the user entered, and both hand the task to
 * ThreadPoolFactory under pool type 10010. Each method returns at once; the result reaches the
 * caller only through the ResultCall passed to the task.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.request.OtpVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.task.GetSmsCodeTask;
import com.huawei.wallet.business.huaweicard.base.task.VerifyCodeTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class SmsCodeServiceModel {
    public static final String TAG = "SmsCodeServiceModel";

    public static SmsCodeServiceModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * The constructor takes excuteType as its last argument even though it is the second parameter
     * here, so keep the order in mind when changing either signature.
     */
    public void getSmsCode(Context context, String excuteType, ResultCall<GetCodeResponse> resultCall, GetCodeRequest getCodeRequest) {
        GetSmsCodeTask task = new GetSmsCodeTask(context, resultCall, getCodeRequest, excuteType);
        ThreadPoolFactory.executeByType(10010, TAG, "getOtpApply", task);
    }

    /**
     * Like getSmsCode, this returns before verification is done; callers must wait for resultCall
     * rather than read any state right after the call.
     */
    public void verifyOtp(Context context, ResultCall<OtpVerifyResponse> resultCall, OtpVerifyRequest otpVerifyRequest) {
        VerifyCodeTask task = new VerifyCodeTask(context, resultCall, otpVerifyRequest);
        ThreadPoolFactory.executeByType(10010, TAG, "verifyOtp", task);
    }

    public static class Singleton {
        public static final SmsCodeServiceModel INSTANCE = new SmsCodeServiceModel();

        public static SmsCodeServiceModel getInstance() {
            return INSTANCE;
        }
    }
}
