package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 用户行为过程
 *
 */
public interface ResultStatus
{
    /**
     * 成功标识
     */
    int VALUE_ZERO = 0;

    /**
     * 失败标识
     */
    int VALUE_ONE = 1;

    /**
     * 状态异常
     */
    int VALUE_TWO = 2;
}
