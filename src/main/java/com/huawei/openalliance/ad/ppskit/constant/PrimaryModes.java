package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 模式枚举常量接口
 */
public interface PrimaryModes {

    /**
     * 模式值1
     */
    int MODE_ONE = 1;

    /**
     * 模式值2
     */
    int MODE_TWO = 2;

}
