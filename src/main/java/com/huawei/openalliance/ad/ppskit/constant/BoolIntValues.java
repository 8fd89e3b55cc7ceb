package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出常见的取值为0和1的常量。
 */
public interface BoolIntValues {

    /**
     * 值0
     */
    int zeroValue = 0;

    /**
     * 值1
     */
    int oneValue = 1;
}
