package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 展示形态
 *
 */
public interface DisplayMode
{
    /**
     * 展示形态：单图
     */
    int VALUE_ONE = 1;

    /**
     * 展示形态：大图
     */
    int VALUE_TWO = 2;

    /**
     * 展示形态：三图
     */
    int VALUE_THREE = 3;
}
