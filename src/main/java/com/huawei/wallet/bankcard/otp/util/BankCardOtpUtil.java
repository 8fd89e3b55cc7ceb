/*
 * Starts the OTP verification screen. Each entry stores the handler type as the "handlerType"
 * extra, points the intent at the activity class that VerifyOtpActivityFactory picks for the UI
 * type, and launches it. The passed intent is changed in place, and startOtpActivity first turns a
 * plain Intent into a SafeIntent.
 */
package com.huawei.wallet.bankcard.otp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpActivityFactory;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 银行卡验证码处理页面起始方式
 *
 */

public class BankCardOtpUtil {
    public static final String TAG = BankCardOtpUtil.class.getSimpleName();

    public static final String DEFAULT_CODE = "9999";

    /**
     * 启动验证码页面
     *
     * @param context 上下文
     * @param uiType  activity 类型
     */
    public static void startVerifyOtp(Context context, BankCardOtpConstant.UiType uiType,
            BankCardOtpConstant.HandlerType type, SafeIntent safeIntent) {
        // A null context only logs and returns; nothing is started and the intent is left
        // untouched.
        if (context == null) {
            Log.i(TAG, "startVerifyOtp: context is null.");
            return;
        }


        safeIntent.putExtra("handlerType", type);

        safeIntent.setClass(context, VerifyOtpActivityFactory.getActivityClass(uiType));
        SafeStartActivityUtil.startContextActivity(context, safeIntent);
    }

    public static void startVerifyOtpForResult(Activity activity, BankCardOtpConstant.UiType uiType,
            BankCardOtpConstant.HandlerType type, SafeIntent safeIntent, int requestCode) {
        // The result flow is never started from a caller that is null, finishing or destroyed; the
        // intent is then left unchanged.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.i(TAG, "startVerifyOtp: source activity is null or destroy.");
            return;
        }


        safeIntent.putExtra("handlerType", type);

        // Same extra and class setup as startVerifyOtp, but the launch carries requestCode so the
        // caller can match the result.
        safeIntent.setClass(activity, VerifyOtpActivityFactory.getActivityClass(uiType));
        SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, requestCode);
    }

    public static void startOtpActivity(Context context, BankCardOtpConstant.UiType uiType,
            BankCardOtpConstant.HandlerType type, Intent intent) {
        // An intent that already is a SafeIntent is used through a cast, so the caller's own
        // object receives the extra and the class; any other intent is wrapped in a new
        // SafeIntent.
        startVerifyOtp(context, uiType, type, intent instanceof SafeIntent ? (SafeIntent) intent : new SafeIntent(intent));
    }
}
