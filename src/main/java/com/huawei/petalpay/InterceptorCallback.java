package com.huawei.petalpay;

/**
 *拦截器回调接口
 */
public interface InterceptorCallback {
    /** Goes on to the next interceptor, or ends the chain after the last. */
    void proceed();

    /** Leaves this interceptor out and goes on. */
    void skip();

    /** Stops the chain here. */
    void abort();
}
