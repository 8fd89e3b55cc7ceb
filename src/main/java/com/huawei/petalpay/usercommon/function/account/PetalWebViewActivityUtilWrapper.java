package com.huawei.petalpay.usercommon.function.account;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.ioc.PetalAccountInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;

/**
 * Wrapper for Petal Web View Utility.
 *
 */
public class PetalWebViewActivityUtilWrapper {
    /**
     * LOG_TAG
     */
    private static final String TAG = "PetalWebViewActivityUti";

    /**
     * jumpCommonWebView
     * @param context 上下文
     * @param adapter 原url
     * @param unused 透传参数
     * @param isUnlock 是否需要解锁
     * @param isAuth 是否需要免登录
     */
    public static void jumpCommonWebView(Context context, String adapter, String unused,
            boolean isUnlock, boolean isAuth) {
        // The labels isRealName and isRegister print isAuth and isUnlock respectively.
        LogPetalPay.info(TAG, "jumpCommonWebView, isRealName::" + isAuth + "----isRegister::" + isUnlock);
        // Injected before the jump on every call, so queryPetalAccountInfo is in place when the
        // web view utility runs. That method blocks while it authorizes.
        PetalAccountInfoUtil.injectAuthorizeLoginImpl(PetalPayAuthHelper::queryPetalAccountInfo);
        PetalWebViewActivityUtil.jumpCommonWebView(context, adapter, unused, isUnlock, isAuth);
    }
}
