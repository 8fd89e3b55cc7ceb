/*
 * Stand-in for the video ability library's hook run on each request before it is sent.
 */
package com.huawei.hvi.ability.component.http.transport.interceptor;

import com.huawei.hvi.ability.component.http.transport.HttpContext;
import com.huawei.hvi.ability.component.http.transport.HttpRequest;

public interface HttpRequestInterceptor {
    void intercept(HttpRequest request, HttpContext context);
}
