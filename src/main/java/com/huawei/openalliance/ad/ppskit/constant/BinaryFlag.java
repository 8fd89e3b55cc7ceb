package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 二进制标识位
 *
 */
public interface BinaryFlag
{
    /**
     * 标识位：关闭
     */
    int VALUE_ZERO = 0;

    /**
     * 标识位：开启
     */
    int VALUE_ONE = 1;
}
