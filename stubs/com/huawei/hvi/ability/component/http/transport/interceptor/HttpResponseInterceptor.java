/*
 * Stand-in for the video ability library's hook run on each response parser after a request.
 */
package com.huawei.hvi.ability.component.http.transport.interceptor;

import com.huawei.hvi.ability.component.http.transport.HttpContext;
import com.huawei.hvi.ability.component.http.transport.IHttpResponseParser;

public interface HttpResponseInterceptor {
    void intercept(IHttpResponseParser<?> parser, HttpContext context);
}
