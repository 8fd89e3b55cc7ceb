/*
 * Shared base for interceptors that holds the order id and the activity a subclass needs, both set
 * once by the constructor and public for direct access.
 */
package com.huawei.petalpay;

import android.app.Activity;

/**
 * 基类拦截器
 */
public abstract class BaseInterceptor implements Interceptor2 {
    public String orderId;
    public Activity activity;

    /**
     * @param orderId orderId
     * @param activity context
     */
    public BaseInterceptor(String orderId, Activity activity) {
        this.orderId = orderId;
        this.activity = activity;
    }


}
