package com.alipay.android.phone.inside.h5container;

/**
 * Interceptor, decides whether a url is intercepted
 */
public interface Interceptor {
    /**
     * Returns true to intercept the url, false to let it pass.
     */
    boolean intercept(String url);
}
