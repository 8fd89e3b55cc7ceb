package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 状态码
 *
 */
public interface ResultCode
{
    /**
     * 状态码：不满足处理条件
     */
    int VALUE_ONE = 1;

    /**
     * 状态码：处理成功
     */
    int VALUE_TWO = 2;
}
