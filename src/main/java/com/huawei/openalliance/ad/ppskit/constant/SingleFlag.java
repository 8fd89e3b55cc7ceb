package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 单标识位
 *
 */
public interface SingleFlag
{
    /**
     * 标识位：开启
     */
    int VALUE_ONE = 1;
}
