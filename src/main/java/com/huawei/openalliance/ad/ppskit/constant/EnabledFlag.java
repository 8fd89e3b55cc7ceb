package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 是否启用标识
 *
 */
public interface EnabledFlag
{
    /**
     * 禁用
     */
    int VALUE_ZERO = 0;

    /**
     * 启用
     */
    int VALUE_ONE = 1;

}
