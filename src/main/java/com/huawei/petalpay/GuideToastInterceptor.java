/*
 * An interceptor step that decides whether the guide toast is shown for one order.
 */
package com.huawei.petalpay;

import android.app.Activity;

public final class GuideToastInterceptor extends BaseInterceptor {
    public GuideToastInterceptor(String orderId, Activity activity) {
        super(orderId, activity);
    }

    @Override
    public void intercept(InterceptorCallback callback) {
        // Orders with collection type 2BCollection skip the step, and any other type, including
        // none, proceeds. The callback must be an InterceptorChain, or the cast throws.
        if ("2BCollection".equals(InnerParamsUtil.getCollectionType(orderId))) {
            PetalPayLogger.logWithTag("CommonPayInterceptor", "2B collection won't show guide toast", false);
            ((InterceptorChain) callback).skip();
        } else {
            ((InterceptorChain) callback).proceed();
        }
    }
}
