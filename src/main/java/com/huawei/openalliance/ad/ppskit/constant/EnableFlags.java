package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 是否支持类标志常量（0/1）
 */
public interface EnableFlags {

    /**
     * 不支持：0
     */
    int FLAG_ZERO = 0;

    /**
     * 支持：1
     */
    int FLAG_ONE = 1;

}
