package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 网络类型
 *
 */
public interface NetworkType
{
    /**
     * 网络类型：2/3/4G
     */
    int VALUE_ZERO = 0;

    /**
     * 网络类型：WIFI
     */
    int VALUE_ONE = 1;

    /**
     * 网络类型：其他
     */
    int VALUE_THREE = 3;

    /**
     * 网络类型：2
     */
    int VALUE_TWO = 2;
}
