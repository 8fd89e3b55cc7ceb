package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 定义二进制标识常量的接口，包括二进制标识0和1。
 */
public interface BinaryFlagValues {

    /**
     * 表示标识0
     */
    int zeroFlag = 0;

    /**
     * 表示标识1
     */
    int oneFlag = 1;

}
