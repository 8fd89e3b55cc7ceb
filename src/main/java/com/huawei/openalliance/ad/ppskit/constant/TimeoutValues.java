package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出关于超时时间值相关的常量。
 */
public interface TimeoutValues {

    /**
     * 超时值，单位毫秒
     */
    int timeoutMillis = 2 * 60 * 1000;
}
