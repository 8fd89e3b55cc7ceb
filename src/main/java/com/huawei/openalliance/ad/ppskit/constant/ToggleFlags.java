package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 开关类通用标志常量接口
 */
public interface ToggleFlags {

    /** 开关标识符常量：0 */
    int FLAG_ZERO = 0;

    /** 开关标识符常量：1 */
    int FLAG_ONE = 1;
}
