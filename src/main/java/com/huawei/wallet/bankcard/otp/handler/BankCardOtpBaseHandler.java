/*
 * Defines the shared base for the OTP handlers used by the verification screen. init must be
 * called before any other method. It stores a weak reference to the activity, the activity's view
 * model, the shared OtpInfo and the app context, which every subclass then uses. Subclasses supply
 * sendOtp, verifyOtp and onError. The base supplies an activity liveness check and OTP format
 * parsing.
 */
package com.huawei.wallet.bankcard.otp.handler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpBaseActivity;
import com.huawei.wallet.bankcard.otp.viewmodel.VerifyOtpViewModel;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;

import java.lang.ref.WeakReference;

/**
 * 开户/支付验密抽象handler。
 */
public abstract class BankCardOtpBaseHandler {
    /**
     * This is resolved at runtime, so log lines carry the concrete subclass name rather than the
     * base name.
     */
    public final String tag = this.getClass().getSimpleName();

    public Context context;

    /**
     * The reference is weak so the handler does not keep a finished activity in memory. Callers
     * check isActivityAlive before dereferencing it.
     */
    public WeakReference<VerifyOtpBaseActivity> activityRef;

    public VerifyOtpViewModel viewModel;

    public BankCardOtpInfo otpInfo;

    /**
     * 初始化handler
     * @param activity 验密界面activity
     * @param otpInfo 验密信息
     */
    public void init(VerifyOtpBaseActivity activity, BankCardOtpInfo otpInfo) {
        this.activityRef = new WeakReference<>(activity);
        this.otpInfo = otpInfo;
        this.viewModel = activity.getViewModel();
        // This is the app-wide context from BaseCommonContext, so string lookups do not depend on
        // the activity staying alive.
        this.context = BaseCommonContext.getContext();
    }

    /**
     * 发送otp
     * @param sendOtpResultCallback 发送结果回调
     */
    public abstract void sendOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> sendOtpResultCallback);

    /**
     * 校验otp
     * @param verifyOtpResultCallback 校验结果回调
     */
    public abstract void verifyOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> verifyOtpResultCallback);

    /**
     * 错误处理
     * @param errorCode 错误码
     * @param errorInfo 错误信息
     */
    public abstract void onError(int errorCode, ErrorInfo errorInfo);

    public final boolean isActivityAlive() {
        return BankCardCommonUtil.isActivityValid(activityRef);
    }

    /**
     * The code is parsed with the regex configured under "OtpCodeRegex", and the parsed result
     * goes straight to the callback on the calling thread.
     */
    public void checkOtpFormat(String otpCode, @NonNull CommOneCallback<String> checkDataResultCallback) {
        checkDataResultCallback.callback(Token2OneCardUtils.parseSmsCode(BaseCommonContext.getContext(),
                otpCode, "OtpCodeRegex"));
    }
}
