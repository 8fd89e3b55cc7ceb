package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 用户行为过程
 *
 */
public interface OperationStatus
{
    /**
     * 操作状态：成功
     */
    int VALUE_ZERO = 0;

    /**
     * 操作状态：失败
     */
    int VALUE_ONE = 1;

    /**
     * 操作状态：异常
     */
    int VALUE_TWO = 2;

}
