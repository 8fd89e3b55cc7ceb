package com.huawei.petalpay;

/**
 *拦截器回调接口
 */
public interface InterceptorCallback {
}
