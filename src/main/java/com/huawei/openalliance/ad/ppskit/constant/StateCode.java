package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 数据流转标识
 *
 */
public interface StateCode
{

    /**
     * 数据流转状态：数据流转成功
     */
    int VALUE_ONE = 1;

    /**
     * 数据流转状态：无效数据请求
     */
    int VALUE_TWO = 2;

}
