/*
 * Composite Interceptor that checks a URL against the interceptors in its set and reports it
 * intercepted as soon as one of them returns true.
 */
package com.alipay.android.phone.inside.h5container;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * All interceptor will be managed here
 */

public class InterceptorManager implements Interceptor {
    /**
     * A HashSet, so interceptors are consulted in no fixed order.
     */
    private Set<Interceptor> interceptors = new HashSet<>();

    @Override
    public final boolean intercept(String url) {
        // An empty or null URL is logged and treated as intercepted.
        if (TextUtils.isEmpty(url)) {
            LoggerFactory.getTraceLogger().warn("InterceptorManager", "invalid url");
            return true;
        }

        Iterator<Interceptor> i = interceptors.iterator();

        while(i.hasNext()) {
            Interceptor interceptor = i.next();
            if (interceptor.intercept(url)) {
                return true;
            }
        }

        return false;
    }
}
