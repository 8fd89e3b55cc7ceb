package com.huawei.petalpaysdk.api;

import android.content.Context;

/**
 * Entry of the pay SDK.
 */
public class Pay {
    public static PayApi initPay(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        return new PayApiImpl(context);
    }
}
