package com.huawei.petaljsbsdk.pay;

import android.app.Activity;

/**
 * Provide pay service api.
 */
public class PayApiFactory {

    /**
     * Create PayApi instance
     *
     * @param activity context
     * @return PayApi instance.
     */
    public static PayApi2 create(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        return new PayApiImpl(activity);
    }
}
