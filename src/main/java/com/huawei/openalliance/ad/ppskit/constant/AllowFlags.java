package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 是否允许类标志常量（0/1）
 */
public interface AllowFlags {

    /**
     * 不允许：0
     */
    int FLAG_ZERO = 0;

    /**
     * 允许：1
     */
    int FLAG_ONE = 1;

}
