package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 代表不同标识的取值，内容为整型值。
 */
public interface IntFlagValues {

    /**
     * 第一个特殊的整型值
     */
    int firstValue = 1;

    /**
     * 第二个特殊的整型值
     */
    int secondValue = 2;
}
