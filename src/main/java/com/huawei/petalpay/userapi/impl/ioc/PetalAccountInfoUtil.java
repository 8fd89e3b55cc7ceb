/*
 * Lets another module plug in the function that fetches account info for a context, then calls it
 * on demand. The function sits in one static field, so it must be injected before
 * refreshAuthorizeInfo, and a later injection replaces the earlier one.
 */
package com.huawei.petalpay.userapi.impl.ioc;

import android.content.Context;

import com.huawei.petalpay.userapi.api.callback.Func;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * PetalAccountInfoUtil
 */
public class PetalAccountInfoUtil {
    private static final String TAG = "PetalAccountInfoUtil";
    private static Func.One<Context, PetalAccountInfo> sRefreshAuthorizeInfoImpl;

    /**
     * injectAuthorizeLoginImpl
     *
     * @param impl refresh
     */
    public static void injectAuthorizeLoginImpl(Func.One<Context, PetalAccountInfo> impl) {
        sRefreshAuthorizeInfoImpl = impl;
    }


    public static PetalAccountInfo refreshAuthorizeInfo(Context context) {
        if (sRefreshAuthorizeInfoImpl != null) {
            return sRefreshAuthorizeInfoImpl.apply(context);
        } else {
            LogPetalPay.info(TAG, "can not find refreshAuthorizeInfo impl");
            // With nothing injected, callers get an instance with every flag false, never null.
            return new PetalAccountInfo();
        }
    }
}
