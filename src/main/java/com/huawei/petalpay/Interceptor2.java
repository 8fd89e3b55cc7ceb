package com.huawei.petalpay;

/**
 * 拦截器接口
 *
 */
public interface Interceptor2 {
    /**
     * 拦截方法
     *
     * @param callback 回调
     */
    void intercept(InterceptorCallback callback);
}
