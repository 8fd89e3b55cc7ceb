package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 类型值
 *
 */
public interface TypeCode
{

    /**
     * 类型值：跳转类型【应用下载/应用打开】
     */
    int VALUE_TWO = 2;

    /**
     * 类型值：跳转类型【APP应用市场】
     */
    int VALUE_THREE = 3;

}
