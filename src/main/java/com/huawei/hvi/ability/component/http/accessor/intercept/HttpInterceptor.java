package com.huawei.hvi.ability.component.http.accessor.intercept;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

/**
 * Decides whether an http request is held back before it is sent; a held request is resumed or
 * cancelled through the HttpProcessor it is handed.
 */
public interface HttpInterceptor {
    boolean isIntercept(InnerEvent event);

    void onIntercept(HttpProcessor processor, InnerEvent event);

    void onCancel(InnerEvent event);
}
