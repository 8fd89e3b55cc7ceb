package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 是否满足条件
 *
 */
public interface BoolState
{

    /**
     * 不满足条件
     */
    int VALUE_ZERO = 0;

    /**
     * 满足条件
     */
    int VALUE_ONE = 1;
}
