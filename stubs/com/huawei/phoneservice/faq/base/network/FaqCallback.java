/*
 * Stand-in for the customer service SDK's typed request callback.
 */
package com.huawei.phoneservice.faq.base.network;

import android.app.Activity;

public abstract class FaqCallback<T> {
    private final Class<T> resultType;

    public FaqCallback(Class<T> resultType, Activity activity) {
        this.resultType = resultType;
    }

    public Class<T> getResultType() {
        return resultType;
    }

    public abstract void onResult(Throwable error, T result);
}
