package com.huawei.petalpay;

/**
 *拦截器接口
 */
public interface InterceptorListener {
}
