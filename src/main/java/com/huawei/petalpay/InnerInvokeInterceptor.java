/*
 * Decides whether the interceptor chain continues after an inner payment call. It stops unless
 * three checks pass: the pay result is "0", no token is needed, and the scene looked up by order
 * id is not COLLECTION_WITHHOLD.
 */
package com.huawei.petalpay;

import android.app.Activity;

public final class InnerInvokeInterceptor extends BaseInterceptor {
    public final String payResult;

    public final boolean needToken;

    public InnerInvokeInterceptor(String orderId, Activity activity, String payResult, boolean needToken) {
        super(orderId, activity);
        this.payResult = payResult;
        this.needToken = needToken;
    }

    /**
     * The callback must be a RealInterceptorCallback; each branch casts it to call stop or proceed
     * once.
     */
    @Override
    public final void intercept(InterceptorCallback callback) {
        // A null payResult also fails this check and stops the chain.
        if (!"0".equals(payResult)) {
            PetalPayLogger.logWithTag("InnerInvokeInterceptor", "pay not success", false);
            ((RealInterceptorCallback) callback).stop();
            return;
        }
        if (needToken) {
            PetalPayLogger.logWithTag("InnerInvokeInterceptor", "mNeedToken is true", false);
            ((RealInterceptorCallback) callback).stop();
            return;
        }
        String scene = ContractNavigator.getSceneTypeByCacheKey(orderId);
        if ("COLLECTION_WITHHOLD".equals(scene)) {
            PetalPayLogger.logWithTag("InnerInvokeInterceptor", "pay withhold", false);
            ((RealInterceptorCallback) callback).stop();
            return;
        }
        ((RealInterceptorCallback) callback).proceed();
    }
}
